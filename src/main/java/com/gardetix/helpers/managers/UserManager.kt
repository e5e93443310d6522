/*
 * Keeps the user id, login flag, token and several other string and flag settings in one private
 * shared-preferences file. Each property reads the file on every get and writes on every set, so
 * the instance caches nothing. Setters use apply, which saves in the background. clear uses commit
 * and waits for the write to finish.
 */
package com.gardetix.helpers.managers

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores session values in a private preferences file. Every
 * instance reads and writes the same file.
 */
class UserManager(context: Context) {

    val PREFS_FILENAME = "evdelix.prefs"
    private val USERID = "USERID"
    private val ISLOGIN = "ISLOGIN"
    private val TOKEN = "TOKEN"
    var prefs: SharedPreferences

    companion object {
        fun get(context: Context): UserManager {
            return UserManager(context)
        }
    }
    init {
        this.prefs = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
    }

    /**
     * Returns -1 when no user id has been stored.
     */
    var userId: Int
        get() = prefs.getInt(USERID, -1)
        set(value) {
            prefs.edit().putInt(USERID, value).apply()
        }

    /**
     * The JvmName annotations give Java callers getIsLogin and setIsLogin in place of the default
     * isLogin and setLogin names.
     */
    @get:JvmName("getIsLogin")
    @set:JvmName("setIsLogin")
    var isLogin: Boolean
        get() = prefs.getBoolean(ISLOGIN, false)
        set(value) {
            prefs.edit().putBoolean(ISLOGIN, value).apply()
        }

    /**
     * A missing key returns the non-null default, so the !! does not throw for keys that were
     * never stored.
     */
    var token: String
        get() = prefs.getString(TOKEN, "")!!
        set(value) {
            prefs.edit().putString(TOKEN, value).apply()
        }

    var virtionNum: String
        get() = prefs.getString("VirtionNum", "")!!
        set(value) {
            prefs.edit().putString("VirtionNum", value).apply()
        }

    /**
     * When nothing is stored, this returns "GMT". The time getters below return "N/A", and tone
     * returns "Default".
     */
    var localTZ: String
        get() = prefs.getString("LocalTZ", "GMT")!!
        set(value) {
            prefs.edit().putString("LocalTZ", value).apply()
        }

    var dontDis: Boolean
        get() = prefs.getBoolean("DontDis", false)
        set(value) {
            prefs.edit().putBoolean("DontDis", value).apply()
        }

    var startTime: String
        get() = prefs.getString("StartTime", "N/A")!!
        set(value) {
            prefs.edit().putString("StartTime", value).apply()
        }

    var endTime: String
        get() = prefs.getString("EndTime", "N/A")!!
        set(value) {
            prefs.edit().putString("EndTime", value).apply()
        }

    var tone: String
        get() = prefs.getString("Tone", "Default")!!
        set(value) {
            prefs.edit().putString("Tone", value).apply()
        }


    fun clear() {
        // This removes every key in the file, so later reads return each getter's default, for
        // example -1 for userId and false for isLogin.
        prefs.edit().clear().commit()
    }
}
