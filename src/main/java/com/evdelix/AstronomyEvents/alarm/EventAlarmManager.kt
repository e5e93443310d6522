/*
 * Schedules one wake-up alarm for the next upcoming event. AlarmReceiver handles that alarm and
 * calls startAlarm again, so alarms run as a chain, one event at a time. startAlarm asks
 * AlarmController for the next event, and scheduleNextNotifications turns its time into a delay.
 * scheduleNotification then registers a broadcast with AlarmManager, keyed by the event id. No
 * alarm is set when the delay is zero or negative.
 */
package com.evdelix.AstronomyEvents.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.evdelix.controllers.AlarmController
import com.evdelix.helpers.data.AlarmEvent
import com.evdelix.helpers.logger.Log
import java.util.Calendar
import java.util.GregorianCalendar

class EventAlarmManager(private val mContext: Context) {

    protected fun getDeleteIntent(): PendingIntent {
        val intent = Intent(mContext, AlarmReceiver::class.java)
        intent.action = "notification_cancelled"
        return PendingIntent.getBroadcast(mContext,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT)
    }

    fun startAlarm() {
        AlarmController(mContext).getNextEventAlarm{ event ->
            if (event != null)
                scheduleNextNotifications(event)
            else {
                Log.e("next Event null???")
            }
        }

    }

    private fun scheduleNextNotifications(event: AlarmEvent) {
        // Timed events ring hoursBefore hours ahead of the event. Example: an event at 20:00 with
        // hoursBefore 2 and the time now 15:00 gives 20:00 − 17:00 = 3 hours, so the alarm fires
        // at 18:00. The category must be non-null, or !! throws.
        if (event.displayFormat != "xx") {

            val currentTime = System.currentTimeMillis()
            val notifyCal = Calendar.getInstance()
            notifyCal.timeInMillis = event.timemille


            // Time left until the notification, which fires the category's
            // hoursBefore hours ahead of the event

            val remainingMillis =
                notifyCal.timeInMillis - (currentTime + event.category?.hoursBefore!! * 60 * 60 * 1000)
            Log.e("remainingMillis", remainingMillis, event.category?.name)
            if (
                remainingMillis > 0) {
                scheduleNotification(event.eventID, remainingMillis)
            }
        } else {
            // Events with format "xx" are notified at 13:00 local time on the event's calendar
            // day. Once 13:00 that day has passed, the delay is negative and nothing is scheduled.
            val currentTime = System.currentTimeMillis()
            val notifyCal = Calendar.getInstance()
            notifyCal.timeInMillis = event.timemille
            val cal = GregorianCalendar()
            cal.set(Calendar.YEAR, notifyCal[Calendar.YEAR])
            cal[Calendar.HOUR_OF_DAY] = 13
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, notifyCal[Calendar.SECOND])
            cal.set(Calendar.MILLISECOND, notifyCal[Calendar.MILLISECOND])
            cal.set(Calendar.DATE, notifyCal[Calendar.DATE])
            cal.set(Calendar.MONTH, notifyCal[Calendar.MONTH])
            val remainingMillis = cal.timeInMillis - currentTime

            Log.e("remainingMillis", remainingMillis, event.category?.name)
            if (
                remainingMillis > 0) {
                scheduleNotification(event.eventID, remainingMillis)
            }
        }
    }

    // Schedule notification from alarm intent
    private fun scheduleNotification(id: Int, delay: Long) {
            val intent = Intent(mContext, AlarmReceiver::class.java)
            intent.action = "first_notif_action"
            intent.putExtra(AlarmReceiver.EVENT_ID, id)
            // Using the event id as the request code gives each event its own PendingIntent.
            // Scheduling the same id again updates the extras, and AlarmManager replaces the
            // earlier alarm for that intent.
            val alarmIntent =
                PendingIntent.getBroadcast(mContext,
                    id,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // Next trigger from now
            val futureInMillis: Long = System.currentTimeMillis() + delay
            val calendarN = Calendar.getInstance()
            calendarN.setTimeInMillis(futureInMillis)
            Log.e(
                "Notification",
                Calendar.getInstance().time.toString(),
                calendarN.time.toString()
            )
            val alarmManager: AlarmManager =
                mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP counts wall-clock time and wakes the device. On newer API levels set()
            // lets the system batch delivery, so the alarm may fire somewhat late.
            alarmManager[AlarmManager.RTC_WAKEUP, calendarN.timeInMillis] = alarmIntent

    }

    // Cancel the notification alarm registered with request code 0
    private fun cancelAllAlarmNotifications() {
        val intent = Intent(mContext, AlarmReceiver::class.java)
        intent.action = "first_notif_action"
        val notifIntent = PendingIntent.getBroadcast(mContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(notifIntent)
    }

}
