/*
 * Compares the stored time zone id with the device's current one when a broadcast arrives. If they
 * differ, it recomputes each stored event's time from its date string, reschedules the next alarm,
 * and saves the new id so later broadcasts in the same zone do nothing.
 */
package com.gardetix.astronomy_events.alarm

import android.content.Context
import android.content.Intent
import com.evdelix.controllers.EventController
import com.evdelix.helpers.logger.Log
import com.evdelix.helpers.managers.UserManager
import java.util.Calendar

class TimeZoneChangedReceiver : android.content.BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (UserManager.get(context).localTZ != Calendar.getInstance().timeZone.id) {
            Log.e("from TimeZone " + UserManager.get(context).localTZ, "to TimeZone  " + Calendar.getInstance().timeZone.id)
            updateTz(context)
            UserManager.get(context).localTZ = Calendar.getInstance().timeZone.id
        }


    }

    private fun updateTz(context: Context){
        val controller = EventController(context)
        // startAlarm is called only after updateEventTime has been called for every event.
        controller.getEvents { events ->
            events.forEach {
                controller.updateEventTime(it.eventID, it.date)
            }
            EventAlarmManager(context).startAlarm()
        }
    }
}
