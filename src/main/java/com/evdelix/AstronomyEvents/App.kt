package com.evdelix.AstronomyEvents

import android.app.Application
import com.evdelix.AstronomyEvents.notification.OneSignalOpenedHandler
import com.onesignal.OneSignal

class App : Application() {

    companion object Factory {
        private var instance: App? = null

        fun get(): App? = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // An opened push brings MainActivity forward on the news tab.
        OneSignal.setNotificationOpenedHandler(OneSignalOpenedHandler())
    }
}
