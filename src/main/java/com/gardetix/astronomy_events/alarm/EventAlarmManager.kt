/*
 * Schedules the next event alarm: it asks AlarmController for the next alarm event, computes the
 * delay until that event's notification is due, and registers an RTC_WAKEUP alarm that broadcasts
 * the event id to AlarmReceiver. Events with displayFormat "xx" are due at 13:00 local time on the
 * event's day; all others are due their category's hoursBefore ahead of the event time. Each
 * startAlarm call schedules at most one alarm, and AlarmReceiver calls it again after every alarm.
 */
package com.gardetix.astronomy_events.alarm

import android.content.Context
import android.content.Intent
import com.evdelix.controllers.AlarmController
import com.evdelix.helpers.data.AlarmEvent
import com.evdelix.helpers.logger.Log
import java.util.Calendar
import java.util.GregorianCalendar

class EventAlarmManager(private val mContext: Context) {

    /**
     * Broadcast to AlarmReceiver with action "notification_cancelled" and request code 0;
     * FLAG_UPDATE_CURRENT refreshes any matching PendingIntent instead of making a new one.
     */
    protected val deleteIntent: android.app.PendingIntent
        get() {
            val intent = android.content.Intent(mContext, AlarmReceiver::class.java)
            intent.action = "notification_cancelled"

            return android.app.PendingIntent.getBroadcast(
                mContext, 0, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
            )
        }

    fun startAlarm() {
        AlarmController(mContext).getNextEventAlarm { nextAlarm ->
            if (nextAlarm != null) {
                scheduleNextNotifications(nextAlarm)
            } else {
                Log.e("next Event null???")
            }
        }
    }

    /**
     * A delay of zero or less schedules nothing, so an event whose due time has already passed
     * gets no alarm from this call.
     */
    private fun scheduleNextNotifications(nextEvent: AlarmEvent) {
        Log.e("scheduleNextNotifications", nextEvent.eventName, nextEvent.date, nextEvent.timemille.toString())
        val remainingMillis: Long
        if (nextEvent.displayFormat == "xx") {
            val currentMillis = System.currentTimeMillis()

            val eventDate = Calendar.getInstance()

            eventDate.timeInMillis = nextEvent.timemille
            // The new calendar starts at the current time and takes the year, month, day, second
            // and millisecond from the event, with hour and minute forced to 13:00. For example,
            // if it is 10:00 on the event's day, the delay is 3 h, which is 10,800,000 ms.
            val gregorianCalendar = GregorianCalendar()
            gregorianCalendar.set(Calendar.YEAR, eventDate.get(Calendar.YEAR))
            gregorianCalendar.set(Calendar.HOUR_OF_DAY, 13)
            gregorianCalendar.set(Calendar.MINUTE, 0)
            gregorianCalendar.set(Calendar.SECOND, eventDate.get(Calendar.SECOND))
            gregorianCalendar.set(Calendar.MILLISECOND, eventDate.get(Calendar.MILLISECOND))
            gregorianCalendar.set(Calendar.DAY_OF_MONTH, eventDate.get(Calendar.DAY_OF_MONTH))
            gregorianCalendar.set(Calendar.MONTH, eventDate.get(Calendar.MONTH))
            remainingMillis = gregorianCalendar.timeInMillis - currentMillis
            Log.e("remainingMillis", remainingMillis, nextEvent.category?.name)

            if (remainingMillis > 0) {
                scheduleNotification(nextEvent.eventID, remainingMillis)
            }
        } else {
            val currentMillis = System.currentTimeMillis()

            val eventDate = Calendar.getInstance()

            eventDate.timeInMillis = nextEvent.timemille

            remainingMillis =
                eventDate.timeInMillis - (currentMillis + (nextEvent.category?.hoursBefore!! * 60 * 60 * 1000))
            Log.e("remainingMillis", remainingMillis, nextEvent.category?.name)

            if (remainingMillis > 0) {
                scheduleNotification(nextEvent.eventID, remainingMillis)
            }
        }


    }

    private fun scheduleNotification(eventID: Int, delay: Long) {
        val notificationIntent =
            Intent(mContext, AlarmReceiver::class.java)
        notificationIntent.action = "first_notif_action"
        notificationIntent.putExtra(AlarmReceiver.EVENT_ID, eventID)


        // The request code is the event id, so scheduling the same event again replaces its
        // earlier alarm, while different events keep separate alarms.
        val broadcast = android.app.PendingIntent.getBroadcast(
            mContext, eventID,
            notificationIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
        )
        val triggerTime = Calendar.getInstance()
        triggerTime.timeInMillis = System.currentTimeMillis() + delay
        Log.e(
            "Notification",
            Calendar.getInstance().time.toString(),
            triggerTime.time.toString()
        )

        val alarmManager = mContext
            .getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager

        // Calls AlarmManager.set, which is inexact from API 19, so delivery may come somewhat
        // after the trigger time.
        alarmManager[android.app.AlarmManager.RTC_WAKEUP, triggerTime.timeInMillis] = broadcast


    }

    /**
     * Cancels the broadcast registered under action "first_notif_action" with request code 0.
     */
    private fun cancelAllAlarmNotifications() {

        val notificationIntent =
            Intent(mContext, AlarmReceiver::class.java)
        notificationIntent.action = "first_notif_action"

        val broadcast = android.app.PendingIntent.getBroadcast(
            mContext, 0,
            notificationIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = mContext
            .getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager
        alarmManager.cancel(broadcast)
    }

}
