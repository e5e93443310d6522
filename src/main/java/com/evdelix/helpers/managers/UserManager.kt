/*
 * Keeps the user's session and notification settings as typed properties over one private
 * preferences file. Each getter reads with a fallback: -1 for the user id, false for flags, "" for
 * the token and version, "GMT" for the time zone, "N/A" for the times, "Default" for the tone.
 * Setters write asynchronously with apply(), while clear() wipes the whole file with a blocking
 * commit(). Every instance opens the same file, so separate instances see the same values.
 */
package com.evdelix.helpers.managers

import android.content.Context
import android.content.SharedPreferences

class UserManager(context: Context) {

    val PREFS_FILENAME = "evdelix.prefs"

    companion object Companion {
        fun get(context: Context) = UserManager(context)
    }

    /**
     * Readable only by this app.
     */
    var prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);

    private val USERID = "USERID"
    private val ISLOGIN = "ISLOGIN"
    private val TOKEN = "TOKEN"



    var userId: Int
        get() = prefs.getInt(USERID, -1)
        set(value) = prefs.edit().putInt(USERID, value).apply()

    var isLogin: Boolean
        get() = prefs.getBoolean(ISLOGIN, false)
        set(value) = prefs.edit().putBoolean(ISLOGIN, value).apply()


    /**
     * Setters accept only non-null strings and the default is non-null, so !! has a value to
     * assert on.
     */
    var token: String
        get() = prefs.getString(TOKEN, "")!!
        set(value) = prefs.edit().putString(TOKEN, value).apply()

    var virtionNum: String
        get() = prefs.getString("VirtionNum", "")!!
        set(value) = prefs.edit().putString("VirtionNum", value).apply()

    var localTZ: String
        get() = prefs.getString("LocalTZ", "GMT")!!
        set(value) = prefs.edit().putString("LocalTZ", value).apply()

    var dontDis: Boolean
        get() = prefs.getBoolean("DontDis", false)
        set(value) = prefs.edit().putBoolean("DontDis", value).apply()

    var startTime: String
        get() = prefs.getString("StartTime", "N/A")!!
        set(value) = prefs.edit().putString("StartTime", value).apply()

    var endTime: String
        get() = prefs.getString("EndTime", "N/A")!!
        set(value) = prefs.edit().putString("EndTime", value).apply()

    var tone : String
        get() = prefs.getString("Tone", "Default")!!
        set(value) = prefs.edit().putString("Tone", value).apply()


    /**
     * Removes the id, login flag, token and every setting at once, so getters return their
     * defaults.
     */
    fun clear() {
        prefs.edit().clear().commit()
    }

}
