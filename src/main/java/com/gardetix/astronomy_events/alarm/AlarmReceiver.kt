/*
 * Handles a scheduled alarm broadcast by reading the event id from the intent, looking up that
 * event's alarm, and posting a notification for it unless do-not-disturb is on or the current time
 * is in quiet hours; a posted alarm also marks the event as sounded. On Android 8+ a channel keyed
 * by the event's category id is created before posting, and getNotification builds against the
 * same id, so CHANNEL_ID has to be set before getNotification runs. Each received broadcast ends
 * by asking EventAlarmManager to schedule the next event's alarm.
 */
package com.gardetix.astronomy_events.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.evdelix.AstronomyEvents.MainActivity
import com.gardetix.astronomy_events.R
import com.evdelix.controllers.AlarmController
import com.evdelix.controllers.EventController
import com.evdelix.helpers.data.AlarmEvent
import com.evdelix.helpers.extintions.formatDate
import com.evdelix.helpers.logger.Log
import com.evdelix.helpers.managers.UserManager
import java.util.Calendar

class AlarmReceiver : BroadcastReceiver() {

    /**
     * Starts as a fixed id but is overwritten with the event's category id on every received
     * alarm, so each category gets its own channel and getNotification reads the current value.
     */
    private var CHANNEL_ID = "com.gardetix.AstronomyEvents.alarm.channelId"

    override fun onReceive(context: Context, intent: Intent) {
        Log.e("Notifications onReceive", Calendar.getInstance().time.toString())

        val resultIntent = Intent(context, MainActivity::class.java)

        TaskStackBuilder.create(context).run {
            // Add the intent, which inflates the back stack
            addParentStack(MainActivity::class.java)
            addNextIntent(resultIntent)
        }

        // A missing extra yields 0, which is passed to the lookup like any other id.
        val eventID = intent.getIntExtra(EVENT_ID, 0)


        // The callback does all the posting; a null alarmEvent turns CHANNEL_ID into the string
        // "null", but that case only logs.
        AlarmController(context).getEventAlarm(eventID) { alarmEvent ->

            CHANNEL_ID = (alarmEvent?.eventCategoryID).toString()

            if (alarmEvent != null) {

                val notificationContent = getNotification(context, alarmEvent)
                val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The channel is created on every alarm; when the id already exists, Android keeps
                // the channel's stored sound, so a later tone change does not reach an existing
                // category channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Create the NotificationChannel, but only on API 26+
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    // The channel's visible name is the category name.
                    val channel = NotificationChannel(CHANNEL_ID, alarmEvent.category?.name, importance)
                    // From API 26 the channel, not the notification, plays the chosen tone.
                    channel.setSound(notificationContent.sound, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                    // Add the channel
                    mNotificationManager.createNotificationChannel(channel)
                }
                Log.e("DontDis", UserManager.get(context).dontDis.toString())
                // Posting is skipped when the dontDis flag is set or checkTime reports quiet
                // hours, and the sounded flag is only updated when the notification is actually
                // posted. notify uses the event id, so a repeat alarm for the same event replaces
                // the earlier notification.
                if (!UserManager.get(context).dontDis && !checkTime(context)) {
                    mNotificationManager.notify(eventID, notificationContent)
                    EventController(context).updateEventSounded(eventID)
                }
            } else {
                Log.e("onReceive", eventID, "null")
            }
        }
        // Runs whatever the lookup returns, so the alarm chain continues even when this event is
        // gone.
        EventAlarmManager(context).startAlarm()
    }

    // True when the current time lies within the user's configured quiet hours
    private fun checkTime(mContext: Context): Boolean {
        val startTime = UserManager.get(mContext).startTime
        val endTime = UserManager.get(mContext).endTime
        try {
            val startTimeHr: Long
            val endTimeHr: Long
            // "N/A" in either setting turns quiet hours off. Times are expected as "HH:mm"; a
            // malformed value throws into the empty catch and the method returns false.
            if (startTime != "N/A" && endTime != "N/A") {
                // Both bounds are placed on today's date, so only the clock time is compared. For
                // example, 22:00 to 06:00 has start after end: 23:30 passes the first test, 05:00
                // the second, 12:00 neither.
                val cStart = Calendar.getInstance()
                val nowH = cStart.timeInMillis
                val sTime = startTime.split(":")
                cStart.set(Calendar.HOUR_OF_DAY, sTime[0].toInt())
                cStart.set(Calendar.MINUTE, sTime[1].toInt())
                cStart.set(Calendar.SECOND, 0)
                cStart.set(Calendar.MILLISECOND, 0)
                startTimeHr = cStart.timeInMillis
                val cEnd = Calendar.getInstance()
                val eTime = endTime.split(":")
                cEnd.set(Calendar.HOUR_OF_DAY, eTime[0].toInt())
                cEnd.set(Calendar.MINUTE, eTime[1].toInt())
                cEnd.set(Calendar.SECOND, 0)
                cEnd.set(Calendar.MILLISECOND, 0)
                endTimeHr = cEnd.timeInMillis
                Log.e("checkTime", (startTimeHr <= nowH && nowH <= endTimeHr).toString())
                // A start after the end spans midnight.
                if (startTimeHr > endTimeHr) return startTimeHr <= nowH || nowH <= endTimeHr
                // Same-day window, e.g. 13:00 to 15:00: 14:10 is quiet, but 15:00:30 is not,
                // because the end bound is 15:00:00.000.
                return startTimeHr <= nowH && nowH <= endTimeHr
            }
        } catch (e: Exception) {

        }
        return false

    }

    /**
     * The title is the event name; the expanded text shows the date as "MMM dd" plus the time in
     * the event's own displayFormat rendered in GMT, or no time when displayFormat is "xx".
     * Tapping opens MainActivity and dismisses the notification.
     */
    private fun getNotification(mContext: Context, content: AlarmEvent): Notification {
        val pendingIntent = PendingIntent.getActivity(mContext, 0, Intent(mContext, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)


        // The stored date string must match "dd-MM-yyyy HH:mm" for both conversions.
        val formatedDate =
                content.date.formatDate(
                    "dd-MM-yyyy HH:mm",
                    "MMM dd"
                )

        val formatedTime =
                if (content.displayFormat != "xx")
                    content.date.formatDate(
                        "dd-MM-yyyy HH:mm",
                        content.displayFormat,
                        "GMT"
                    )
                else ""

        val builder = NotificationCompat.Builder(mContext, CHANNEL_ID)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setContentTitle(content.eventName)
        builder.setSmallIcon(R.drawable.f_ob)
        builder.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText("\n$formatedDate     $formatedTime ")
        )
                
        // Any tone other than "Default" is looked up by its lowercase name as a raw resource of
        // this package and passed as an android.resource URI. An unknown name resolves to resource
        // id 0.
        if (UserManager.get(mContext).tone != "Default") {

            // Sound
            builder.setSound(
                Uri.parse(
                    "android.resource://" +
                            mContext.packageName + "/" + mContext.resources.getIdentifier(
                        UserManager.get(
                            mContext
                        ).tone.lowercase(), "raw", mContext.packageName
                    )
                )
            )
            Log.e(
                "NotDef",
                Uri.parse(
                    "android.resource://" +
                            mContext.packageName + "/" + mContext.resources.getIdentifier(
                        UserManager.get(
                            mContext
                        ).tone.lowercase(), "raw", mContext.packageName
                    )
                ).toString()
            )
        } else {
            // The system's default notification sound.
            builder.setSound(
                RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION
                )
            )
            Log.e(
                " Def",
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()
            )
        }

        // Below Android 8 the builder's sound and priority apply; from 8 on, the channel created
        // in onReceive decides both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID)
        }
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingIntent)

        return builder.build()
    }

    companion object {

        /**
         * Extra key under which EventAlarmManager's PendingIntent carries the event id to
         * onReceive.
         */
        var EVENT_ID = "event-id"
        var NOTIFICATION = "notification"
    }
}
