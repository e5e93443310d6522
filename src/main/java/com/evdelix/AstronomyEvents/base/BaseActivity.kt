/*
 * Base for the app's activities: it swaps in a locale-adjusted context before the activity is
 * built, and offers helpers to relaunch the activity with its own intent and to warn when the
 * device is offline, with a shortcut to the wireless settings screen.
 */
package com.evdelix.AstronomyEvents.base

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.evdelix.AstronomyEvents.R
import com.evdelix.helpers.extintions.isInternetAvailable
import com.evdelix.helpers.extintions.ankocommons.dialogs.alert
import com.evdelix.helpers.managers.LangManager

abstract class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(base: Context) {
        val lang = LangManager.Factory.get(base)
        super.attachBaseContext(lang.setLocale())
    }

    fun restartActivity() {
        // The same intent starts a new instance, and attachBaseContext runs again for it, so a
        // changed language takes effect.
        finish()
        startActivity(intent)
    }

    fun checkNet() {
        isInternetAvailable {
            if (!it) {
                alert(getString(R.string.noInternetMsg)) {
                    titleResource = R.string.noInternet
                    positiveButton(android.R.string.yes) {
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                    negativeButton(android.R.string.no) { }
                }.show()
            }
        }
    }
}
