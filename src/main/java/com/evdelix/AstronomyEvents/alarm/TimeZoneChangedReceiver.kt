/*
 * When the time-zone broadcast arrives, compares the stored time zone id with the device's current
 * one. When they differ, it shifts every event's time and reschedules the next alarm, then stores
 * the new id so later broadcasts for the same zone do nothing.
 */
package com.evdelix.AstronomyEvents.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evdelix.controllers.EventController
import com.evdelix.helpers.logger.Log
import com.evdelix.helpers.managers.UserManager
import java.util.Calendar

class TimeZoneChangedReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context, intent: Intent) {
        if (UserManager.get(context).localTZ !=
            Calendar.getInstance().timeZone.id
        )
        {
            Log.e("from TimeZone ${UserManager.get(context).localTZ}", "to TimeZone  ${Calendar
                    .getInstance().timeZone.id}")
            updateTz(context)
            UserManager.get(context)
                .localTZ = Calendar.getInstance().timeZone.id
        }
    }
private fun updateTz(context: Context) {
    val controller = EventController(context)

    controller .getEvents{events ->
        events.forEach {
            controller.updateEventTime(it.eventID,it.date)
        }

        // Rescheduled inside the callback after the loop, so the next alarm uses the updated event
        // times.
        EventAlarmManager(context).startAlarm()
    }


}
}
