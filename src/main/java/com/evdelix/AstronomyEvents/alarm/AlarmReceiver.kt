/*
 * Turns an alarm broadcast into a notification for one event, then arms the alarm for the next
 * event. onReceive loads the event named by the intent through AlarmController and builds the
 * notification with getNotification. On API 26 and later it also creates a channel for the event's
 * category. It posts the notification only when do-not-disturb is off and checkTime reports no
 * quiet hours. The channel id and sound URI are fields shared by both methods, so getNotification
 * must run before the channel is created.
 */
package com.evdelix.AstronomyEvents.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.evdelix.AstronomyEvents.MainActivity
import com.evdelix.AstronomyEvents.R
import com.evdelix.controllers.AlarmController
import com.evdelix.controllers.EventController
import com.evdelix.helpers.data.AlarmEvent
import com.evdelix.helpers.extintions.formatDate
import com.evdelix.helpers.logger.Log
import com.evdelix.helpers.managers.UserManager
import java.util.Calendar

class AlarmReceiver : BroadcastReceiver() {

    /**
     * Replaced with the event's category id on each receive, so each category gets its own
     * channel.
     */
    private var CHANNEL_ID: String = "com.evdelix.AstronomyEvents.alarm.channelId"
    private var notificationSound: Uri? = null

    override fun onReceive(context: Context, intent: Intent) {

        Log.e("onReceive", Calendar.getInstance().time.toString())
        val startActivityIntent = Intent(context, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(startActivityIntent)
        // A missing extra yields 0. The same id is the notification id, so a second alarm for one
        // event replaces its earlier notification instead of adding another.
        val EventID = intent.getIntExtra(EVENT_ID, 0)
        val controller = AlarmController(context)
        controller.getEventAlarm(EventID) { event ->
            CHANNEL_ID = "${event?.eventCategoryID}"
            if (event != null) {
                // Built before the channel because this call fills notificationSound, which the
                // channel's setSound reads below.
                val notification = getNotification(context, event)
                val mNotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    val notificationChannel =
                        NotificationChannel(CHANNEL_ID, event.category?.name,
                            NotificationManager.IMPORTANCE_DEFAULT)
                    // From API 26 the channel, not the notification, plays the sound.
                    notificationChannel.setSound(notificationSound, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                    mNotificationManager.createNotificationChannel(notificationChannel)
                }
                Log.e(
                    "DontDis",
                    UserManager.get(context).dontDis.toString()
                )
                // Only a posted notification marks the event as sounded; an alarm suppressed by
                // do-not-disturb or quiet hours is dropped, not deferred.
                if (!UserManager.get(context).dontDis && !(checkTime(context))) {
                    mNotificationManager.notify(EventID, notification)

                    val eventController = EventController(context)
                    eventController.updateEventSounded(EventID)
                }
            } else {
                Log.e("onReceive", EventID, "null")
            }

        }


        // Runs whether or not the event was found, so each firing registers the following alarm
        // and keeps the chain going.
        val eventAlarmManager = EventAlarmManager(context)
        eventAlarmManager.startAlarm()
    }


    // True when the current time lies inside the user's quiet-hours range
    private fun checkTime(context: Context): Boolean {
        // Either bound set to "N/A" turns quiet hours off. A parse failure below, such as a bound
        // with no colon, is caught and also yields false, so a malformed setting does not suppress
        // notifications.
        val start = UserManager.get(context)
            .startTime
        val end = UserManager.get(context)
            .endTime
        if (start == "N/A" || end == "N/A") return false
        try {
            val timeToStart: Long
            val timeToStop: Long
            val currentCal = Calendar.getInstance()
            val timeToCurrent = currentCal.timeInMillis

            // Times are "HH:mm" strings. For example, "22:30" becomes today at 22:30:00.000. Both
            // bounds are inclusive; a start after the end spans midnight.
            val startArr = start.split(":")
            val startCLD = Calendar.getInstance()
            startCLD[Calendar.HOUR_OF_DAY] = startArr[0].toInt()
            startCLD[Calendar.MINUTE] = startArr[1].toInt()
            startCLD.set(Calendar.SECOND, 0)
            startCLD.set(Calendar.MILLISECOND, 0)
            timeToStart = startCLD.getTimeInMillis()

            val endArr = end.split(":")
            val endCLD = Calendar.getInstance()
            endCLD[Calendar.HOUR_OF_DAY] = endArr[0].toInt()
            endCLD[Calendar.MINUTE] = endArr[1].toInt()
            endCLD.set(Calendar.SECOND, 0)
            endCLD.set(Calendar.MILLISECOND, 0)
            timeToStop = endCLD.getTimeInMillis()

            Log.e(
                "checkTime",
                ((timeToStart <= timeToCurrent) && (timeToCurrent <= timeToStop)).toString()
            )
            // Example: start 22:00 and end 06:00 puts the start after the end, so 23:15 and 05:30
            // count as quiet while 12:00 does not; a same-day range such as 13:00 to 15:00 uses
            // the line below.
            if (timeToStart > timeToStop) return timeToStart <= timeToCurrent || timeToCurrent <= timeToStop
            return timeToStart <= timeToCurrent && timeToCurrent <= timeToStop
        } catch (e: Exception) {
        }
        return false
    }



    /**
     * Besides returning the notification, sets notificationSound from the user's tone setting.
     */
    private fun getNotification(mContext: Context, content: AlarmEvent): Notification {
        val notificationBuilder = NotificationCompat.Builder(mContext, CHANNEL_ID)

        val intent = Intent(mContext, MainActivity::class.java)

        // Request code 0 is shared by every event, so all notifications reuse one PendingIntent
        // that opens MainActivity.
        val pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val formattedTimeGMT =
            content.date.formatDate("dd-MM-yyyy HH:mm", "MMM dd")
        // A display format of "xx" leaves this part empty, so the body shows only the first,
        // date-only string.
        val formattedTime =
            if (content.displayFormat != "xx") {
                content.date.formatDate(
                    "dd-MM-yyyy HH:mm",
                    content.displayFormat,
                    "GMT"
                )
            } else {
                ""
            }
        notificationBuilder.priority = Notification.PRIORITY_MAX
        notificationBuilder.setContentTitle(content.eventName)
        notificationBuilder.setSmallIcon(R.drawable.f_ob)
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle()
            .bigText("\n$formattedTimeGMT     $formattedTime "))
        // Any tone other than "Default" names a raw resource, which is looked up by its lowercased
        // name and turned into an android.resource URI.
        if (UserManager.get(mContext).tone != "Default") {

            val notificationSoundID =
                mContext.resources.getIdentifier(UserManager.get(mContext)
                    .tone.lowercase(),
                    "raw",
                    mContext.packageName)
            notificationSound = Uri.parse("android.resource://${mContext.packageName}/${notificationSoundID}")
            Log.e("NotDef",
                Uri.parse("android.resource://${mContext.packageName}/${notificationSoundID}")
                    .toString())
        } else {
            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            Log.e(" Def", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString())
        }
        notificationBuilder.setSound(notificationSound)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(CHANNEL_ID)
        }
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentIntent(pendingIntent)

        return notificationBuilder.build()

    }

    companion object {
        /**
         * Extra key that EventAlarmManager uses to pass the event id to onReceive.
         */
        var EVENT_ID = "event-id"
        var NOTIFICATION = "notification"
    }
}
