/*
 * Picks the app language and builds a Context whose resources use it. getLang reads a saved choice
 * from the default shared preferences. If nothing is saved, it falls back to Arabic when the
 * system language is Arabic and to English otherwise. setLocale applies that language, and
 * setNewLocale saves a new one first. Both replace the held context with a configuration context,
 * so later calls start from the last localized one.
 */
package com.gardetix.helpers.managers

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.preference.PreferenceManager

import java.util.Locale

class LangManager {


    private var mContext: Context
    var prefs: SharedPreferences? = null

    constructor(mContext: Context) {
        this.mContext = mContext
        this.prefs = PreferenceManager.getDefaultSharedPreferences(mContext)
    }

    fun getLang(): String {
        val systemLang = getLocale(mContext.resources).language
        var defaultLang = systemLang

        // Example: a French system gives "en" and an Arabic one gives "ar".
        if (systemLang != LANGUAGE_ARABIC) {
            defaultLang = LANGUAGE_ENGLISH
        }
        return prefs?.getString(LANGUAGE_KEY, defaultLang).toString()
    }

    fun setLocale(): Context {
        return updateResources(getLang())
    }

    fun setNewLocale(language: String): Context {
        persistLanguage(language)
        return updateResources(language)
    }

    private fun persistLanguage(language: String) {
        // commit writes synchronously, so the new choice is stored before updateResources runs.
        prefs?.edit()?.putString(LANGUAGE_KEY, language)?.commit()
    }

    private fun updateResources(language: String): Context {
        val locale = Locale(language)
        // This also changes the process-wide default Locale, which affects formatting outside the
        // returned context.
        Locale.setDefault(locale)

        val res = mContext.resources
        val config = Configuration(res.configuration)
        config.setLocale(locale)
        // mContext is replaced, so the next getLang reads the system language from this localized
        // context, not from the original one.
        mContext = mContext.createConfigurationContext(config)

        return mContext
    }

    fun getLocale(res: Resources): Locale {
        val config = res.configuration
        // Takes the first, highest-priority entry of the configuration's locale list.
        return config.locales[0]
    }


    companion object Factory {
        val LANGUAGE_ENGLISH = "en"
        val LANGUAGE_ARABIC = "ar"
        val LANGUAGE_KEY = "language_key"

        fun get(context: Context): LangManager {
            return LangManager(context)
        }
    }
}
