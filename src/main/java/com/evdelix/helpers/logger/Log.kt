package com.evdelix.helpers.logger

/**
 * Writes to android.util.Log under the first argument as tag, the other arguments joined by spaces.
 */
object Log {
    fun e(tag: String, vararg msg: Any?) {
        android.util.Log.e(tag, msg.joinToString(" "))
    }

    fun i(tag: String, vararg msg: Any?) {
        android.util.Log.i(tag, msg.joinToString(" "))
    }

    fun oldLog(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }
}
