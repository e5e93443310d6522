/*
 * Extension helpers on Activity that read the screen size, read system bar heights from the
 * platform's dimension resources, and resolve colors with the activity's theme; they also start an
 * asynchronous connectivity check whose Boolean result goes to a callback.
 */
package com.evdelix.helpers.extintions

import android.app.Activity
import android.graphics.Point
import android.os.Build

fun Activity.getScreenWidth(): Int {
    val display = windowManager.defaultDisplay
    val size = Point()
    display.getSize(size)
    return size.x
}

fun Activity.getScreenHeight(): Int {
    val display = windowManager.defaultDisplay
    val size = Point()
    display.getSize(size)
    return size.y
}

fun Activity.getNavHeight(): Int {
    var result = 0
    // getIdentifier returns 0 when the platform has no such resource, so the height stays 0
    // instead of throwing.
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}

fun Activity.getStatusBarHeight(): Int {
    var result = 0
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}

fun Activity.Color(id: Int): Int {
    // From API 23 the color is resolved against this activity's theme.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getColor(id, theme)
    } else {
        resources.getColor(id)
    }
}

fun Activity.isInternetAvailable(f: (Boolean) -> Unit) {
    CheckInterNetTask(f).execute(null)
}
