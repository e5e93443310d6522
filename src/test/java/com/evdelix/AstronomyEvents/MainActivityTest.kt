package com.evdelix.AstronomyEvents

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {

    @Test
    fun startsWithToolbarContainerAndFourTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(activity.getString(R.string.app_name), toolbar.title)
        assertNotNull(activity.findViewById<FrameLayout>(R.id.container).getChildAt(0))
        val menu = activity.findViewById<BottomNavigationView>(R.id.navigation).menu
        assertEquals(listOf(R.id.events, R.id.moons, R.id.news, R.id.settings),
            (0 until menu.size()).map { menu.getItem(it).itemId })
        assertEquals(View.VISIBLE, toolbar.visibility)
    }
}
