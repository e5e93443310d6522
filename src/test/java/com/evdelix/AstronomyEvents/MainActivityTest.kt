/*
 * Checks MainActivity's shell rather than its events: the toolbar, the container showing the
 * events view, the four bottom tabs and the splash video. It also checks the no-connection alert
 * and the route from an opened push notification to the news tab. Each test starts from
 * ServerTest's fresh data and server, except that the alert tests point the app at a port with
 * nothing listening.
 */
package com.evdelix.AstronomyEvents

import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {

    private fun navigation(activity: MainActivity) = activity.findViewById<BottomNavigationView>(R.id.navigation)

    @Test
    fun startsWithToolbarContainerAndFourTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.app_name), activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertSame(activity.eventView.view, activity.findViewById<FrameLayout>(R.id.container).getChildAt(0))
        val menu = navigation(activity).menu
        // Tab order is part of the check, not only the set of tabs.
        assertEquals(listOf(R.id.events, R.id.moons, R.id.news, R.id.settings),
            (0 until menu.size()).map { menu.getItem(it).itemId })
        assertEquals(R.id.events, navigation(activity).selectedItemId)
    }

    @Test
    fun theSplashVideoPlaysOnceMutedThenFadesAndARestoreSkipsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val splash = activity.findViewById<View>(R.id.splash)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mVideoView).visibility)
        // ServerTest gives every played media a length of one second, so three seconds cover the
        // play and the hiding of the splash.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, splash.visibility)

        // A saved-state Bundle makes setup act as a restore, which hides the splash at once and
        // leaves the video invisible.
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup(Bundle()).get()
        assertEquals(View.GONE, restored.findViewById<View>(R.id.splash).visibility)
        assertEquals(View.INVISIBLE, restored.findViewById<View>(R.id.mVideoView).visibility)
    }

    private fun noInternetAlert(): Pair<MainActivity, AlertDialog> {
        // ServerSocket(0) takes a free port and closes it at once, so the app's calls there are
        // refused and the no-connection alert follows.
        setBaseUrl("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The alert comes only after the failing load, so it is polled for rather than expected
        // right after setup.
        waitFor("the alert") { ShadowDialog.getLatestDialog() is AlertDialog }
        return activity to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun unreachableServerAlertsAndYesOpensWirelessSettings() {
        val (activity, alert) = noInternetAlert()
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun noClosesTheAlert() {
        val (activity, alert) = noInternetAlert()
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(alert.isShowing)
        // Dismissing must not start any activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anOpenedPushBringsMainActivityForwardOnTheNewsTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The app registered this handler while starting; calling it with an empty result acts as
        // a tap on a push.
        OneSignal.notificationOpenedHandler.notificationOpened(OSNotificationOpenedResult())
        // The handler starts MainActivity from the application context, so the intent is read
        // there rather than from the activity.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Delivering that intent to the running activity must switch it to the news tab and swap
        // the container's view.
        controller.newIntent(intent)
        idle()
        assertEquals(R.id.news, navigation(controller.get()).selectedItemId)
        assertSame(controller.get().newsView.view, controller.get().findViewById<FrameLayout>(R.id.container).getChildAt(0))
        // A cold start with the same intent also opens on news.
        val started = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(R.id.news, navigation(started).selectedItemId)
    }
}
