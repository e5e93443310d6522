package com.evdelix.helpers.extintions.ankocommons

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.evdelix.helpers.logger.Log
import java.util.concurrent.Executors

private val executor = Executors.newSingleThreadExecutor()

/**
 * Runs the task on a background thread; tasks run one after another, in the order given.
 */
fun doAsync(task: () -> Unit) {
    executor.execute {
        try {
            task()
        } catch (e: Exception) {
            Log.e("doAsync", e)
        }
    }
}

/**
 * Runs f on the main thread: at once when called there, else posted to it.
 */
fun Context.runOnUiThread(f: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post(f)
}
