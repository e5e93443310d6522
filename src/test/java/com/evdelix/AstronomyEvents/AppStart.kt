package com.evdelix.AstronomyEvents

import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.evdelix.AstronomyEvents.alarm.AlarmReceiver
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start in its host (see README): MainActivity launched through the manifest against
 * the server stand-in serving stubs/data; prints the texts on screen and writes target/screen.png.
 * -Dtab=events|moons|news|settings picks the tab, -Dclick=id,id clicks those views in turn (printing
 * what they start), -Dalarm=1 fires the next scheduled alarm and prints the notifications.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : ServerTest() {

    @Test
    fun start() {
        File("stubs/data/events").copyRecursively(File(data, "events"), overwrite = true)
        val activity = startMain()
        val tab = mapOf("moons" to R.id.moons, "news" to R.id.news, "settings" to R.id.settings)[System.getProperty("tab")]
        if (tab != null) activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
        settle()
        for (name in System.getProperty("click", "").split(",").filter { it.isNotBlank() }) {
            activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName)).performClick()
            settle()
            shadowOf(activity).nextStartedActivity?.let { println("started: $it ${it.extras?.keySet()?.associateWith { k -> it.extras!!.get(k) } ?: ""}") }
        }
        if (System.getProperty("alarm") != null) {
            val alarm = nextAlarm(activity)!!
            println("alarm at ${java.util.Date(alarm.triggerAtTime)}")
            AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
            shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
                println("notification: ${it.extras.get("android.title")} ${it.extras.get("android.bigText")}")
            }
        }
        val decor = activity.window.decorView
        printTexts(decor)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screen.png")
    }

    private fun settle() {
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(100)
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is WebView) println("web page: " + (shadowOf(view).lastLoadDataWithBaseURL?.data
            ?.replace(Regex("(?s)<style>.*?</style>|<[^>]*>"), " ")?.replace(Regex("\\s+"), " ")?.trim() ?: shadowOf(view).lastLoadedUrl))
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
