/*
 * Reacts to a tapped OneSignal notification by starting MainActivity with an extra that selects
 * its news type.
 */
package com.evdelix.AstronomyEvents.notification

import android.content.Intent

import com.evdelix.AstronomyEvents.App
import com.evdelix.AstronomyEvents.MainActivity
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal

class OneSignalOpenedHandler : OneSignal.OSNotificationOpenedHandler {
    override fun notificationOpened(result: OSNotificationOpenedResult) {
        val mIntent = Intent(App.Factory.get(), MainActivity::class.java)
        // NEW_TASK lets a context outside an activity start it; REORDER_TO_FRONT brings an
        // existing MainActivity forward rather than adding another.
        mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        mIntent.putExtra(MainActivity.TYPE, MainActivity.NEWS)
        App.Factory.get()?.startActivity(mIntent)
    }
}
