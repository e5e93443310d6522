/*
 * Works out the app language and applies it as a locale to a Context. The stored choice in default
 * shared preferences wins; without one, the device's first locale is kept only when it is Arabic,
 * otherwise English. setNewLocale saves the choice before applying it, while setLocale reapplies
 * the resolved one. Applying changes the JVM default locale and, on API 17 and up, replaces the
 * held context with a localized one, so callers must use the returned Context.
 */
package com.evdelix.helpers.managers

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager

import java.util.Locale

class LangManager(private var mContext: Context) {

    companion object Factory {
        val LANGUAGE_ENGLISH = "en"
        val LANGUAGE_ARABIC = "ar"
        val LANGUAGE_KEY = "language_key"

        fun get(context: Context) = LangManager(context)
    }

    var prefs: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(mContext)

    val lang: String get() {
        val default = getLocale(mContext.resources).language.let { lang ->
            when (lang == LANGUAGE_ARABIC) {
                true -> lang
                else -> LANGUAGE_ENGLISH
            }
        }
        return prefs?.getString(LANGUAGE_KEY, default).toString()
    }

    fun setLocale(): Context {
        return updateResources(lang)
    }

    fun setNewLocale(language: String): Context {
        persistLanguage(language)
        return updateResources(language)
    }

    private fun persistLanguage(language: String) {
        // commit() writes synchronously, so the stored value is in place before updateResources
        // runs.
        prefs?.edit()?.putString(LANGUAGE_KEY, language)?.commit()
    }

    private fun updateResources(language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val res = mContext.resources
        val configuration = Configuration(res.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
            // Reassigning mContext makes later calls build on this already localized context.
            mContext = mContext.createConfigurationContext(configuration)
        } else {
            configuration.locale = locale
            // Below API 17 the shared Resources object is changed in place instead.
            res.updateConfiguration(configuration, res.displayMetrics)
        }

        return mContext
    }


    fun getLocale(res: Resources): Locale {
        val config = res.configuration
        // Only the first entry of the locale list is used on API 24 and up.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales.get(0) else config.locale
    }
}
