package com.evdelix.AstronomyEvents

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
 * -Dtab=events|moons|news|settings picks the tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : ServerTest() {

    @Test
    fun start() {
        File("stubs/data/events").copyRecursively(File(data, "events"), overwrite = true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the events") { activity.eventView.sectionAdapter.itemCount > 0 }
        val tab = mapOf("moons" to R.id.moons, "news" to R.id.news, "settings" to R.id.settings)[System.getProperty("tab")]
        if (tab != null) activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(100)
        }
        val decor = activity.window.decorView
        printTexts(decor)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screen.png")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
