/*
 * Exercises MainActivity's settings tab and the alerts screen it opens in HolderActivity. It
 * covers outside links and bundled pages, the expandable settings panel, language, alarm tone,
 * do-not-disturb and quiet hours, each read back through UserManager, LangManager or
 * AlarmController. The alerts tests toggle a category's alarm and set how many hours ahead it
 * rings, then check the alarm held by AlarmManager. Every test reaches the tab through settings(),
 * after startMain has finished the first sync.
 */
package com.evdelix.AstronomyEvents

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.evdelix.AstronomyEvents.dialogs.BaseDialog
import com.evdelix.controllers.AlarmController
import com.evdelix.helpers.managers.LangManager
import com.evdelix.helpers.managers.UserManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest : ServerTest() {

    /**
     * Opens the settings tab only once events are loaded, so later checks don't race the first
     * sync.
     */
    private fun settings(): MainActivity {
        val activity = startMain()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.settings
        idle()
        return activity
    }

    /**
     * R.id.settings and R.id.news are also bottom tab ids, so rows are looked up inside the
     * settings view only.
     */
    private fun MainActivity.row(id: Int): View = otherView.view.findViewById(id)

    /**
     * Advances main-looper time by ms so timed UI changes run.
     */
    private fun pass(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun linksOpenInTheBrowserAndPagesInWebActivity() {
        val activity = settings()
        // Outside pages open in the browser through an ACTION_VIEW intent.
        for ((id, url) in listOf(R.id.joinus to "register", R.id.sendFirst to "observation/send/1", R.id.sendLast to "observation/send/2")) {
            activity.row(id).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("http://www.skywatch-hub.example/$url", intent.dataString)
        }
        // Bundled pages load from the app's assets in WebActivity, each with its own title.
        for ((id, page, title) in listOf(Triple(R.id.about, "about", R.string.aboutUs),
                Triple(R.id.Manual, "manual", R.string.ApplicationManual), Triple(R.id.privacy, "privacy", R.string.privacy))) {
            activity.row(id).performClick()
            val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals(activity.getString(title), web.title)
            assertEquals("file:///android_asset/pages/$page.html", shadowOf(web.findViewById<android.webkit.WebView>(R.id.mWeb)).lastLoadedUrl)
            // The asset must exist and be HTML, not only be named in the URL.
            assertTrue(web.assets.open("pages/$page.html").reader().readText().contains("<html"))
        }
    }

    @Test
    fun settingsRowExpandsAndCollapsesThePanel() {
        val activity = settings()
        val panel = activity.row(R.id.settingsLay)
        activity.row(R.id.settings).performClick()
        // Two seconds let the panel finish changing before its visibility is read.
        pass(2000)
        assertEquals(View.VISIBLE, panel.visibility)
        activity.row(R.id.settings).performClick()
        pass(2000)
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun languageChoiceIsSavedAndRestartsTheScreenInIt() {
        val activity = settings()
        // Position 0 of the language popup is Arabic.
        choose(activity.row(R.id.LangCard), 0)
        assertEquals(LangManager.LANGUAGE_ARABIC, LangManager.get(app).lang)
        // Choosing a language finishes the screen and starts a new one, built below from the
        // started intent.
        assertTrue(activity.isFinishing)
        val restarted = Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The restarted screen lists events again, now from the Arabic files writeEvents wrote.
        loaded(restarted)
        assertEquals("الأحداث الفلكية", restarted.findViewById<Toolbar>(R.id.toolbar).title)
        idle()
        val list = restarted.findViewById<RecyclerView>(R.id.mRecyclerView)
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.eventName)?.text }
        // Event 202 is today's, where the list scrolls, so its row is among the laid-out children.
        assertTrue(names.toString(), names.contains("حدث 202"))
        assertEquals("الكواكب", AlarmController(app).model.getcats()[0].name)
        assertEquals("العربية", (restarted.otherView.view.findViewById<TextView>(R.id.selectLang)).text)
    }

    @Test
    fun aToneIsSavedOnlyWhenItPlays() {
        val activity = settings()
        // Position 2 of the tone popup is Knock; it plays, so it is saved.
        choose(activity.row(R.id.alartTone), 2)
        assertEquals("Knock", UserManager.get(app).tone)
        // From here the shadow player has no media info for any source, so the next tone cannot
        // play.
        ShadowMediaPlayer.setMediaInfoProvider { null }
        choose(activity.row(R.id.alartTone), 4)
        assertEquals("Power", activity.otherView.view.findViewById<TextView>(R.id.selecttone).text)
        // The label shows the chosen Power, but the saved tone stays Knock.
        assertEquals("Knock", UserManager.get(app).tone)
    }

    @Test
    fun doNotDisturbSwitchFlipsAndIsSaved() {
        val activity = settings()
        activity.row(R.id.Aswitch).performClick()
        // Each tap flips the saved flag.
        assertTrue(UserManager.get(app).dontDis)
        activity.row(R.id.Aswitch).performClick()
        assertFalse(UserManager.get(app).dontDis)
    }

    @Test
    fun quietHoursAreSavedAndANewStartMovesTheEnd() {
        val activity = settings()
        fun pick(row: Int, hour: Int, minute: Int) {
            activity.row(row).performClick()
            val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
            dialog.updateTime(hour, minute)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        pick(R.id.fromTime, 21, 30)
        assertEquals("21:30", UserManager.get(app).startTime)
        // A new start moves the end one hour later: 21:30 gives 22:30.
        assertEquals("22:30", UserManager.get(app).endTime)
        assertEquals("22:30", activity.otherView.view.findViewById<TextView>(R.id.toTimeTxt).text)
        pick(R.id.toTime, 6, 5)
        // Hour and minute are saved unpadded, so 6:05 is stored as "6:5"; setting the end leaves
        // the start alone.
        assertEquals("6:5", UserManager.get(app).endTime)
        assertEquals("21:30", UserManager.get(app).startTime)
    }

    private fun alerts(): ActivityController<HolderActivity> {
        val activity = settings()
        activity.row(R.id.news).performClick()
        // The news row starts HolderActivity, built here from that intent.
        val holder = Robolectric.buildActivity(HolderActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        idle()
        return holder
    }

    @Test
    fun alertsListCategoriesAndTheSwitchSavesTheAlarm() {
        val holder = alerts().get()
        val list = holder.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Four categories are listed from the served data.
        assertEquals(4, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Planets", row.findViewById<TextView>(R.id.name).text)
        row.findViewById<View>(R.id.Aswitch).performClick()
        // The toast may come only after the tap's work ends, so it is polled for.
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Planets off" }
        // The first tap turned Planets' alarm off, so alarms start on.
        assertFalse(AlarmController(app).model.getcats()[0].isAlarm)
        row.findViewById<View>(R.id.Aswitch).performClick()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Planets on" }
        assertTrue(AlarmController(app).model.getcats()[0].isAlarm)
    }

    @Test
    fun hourDialogChangesHoursNotBelowZeroAndDoneSavesAndReschedules() {
        // Keeping only 203 and 205 makes 203 (day 2, 18:30) the first event ahead and the only one
        // of category 1, so the next alarm must be its.
        writeEvents(event(203, 1, 2, "18:30"), event(205, 2, 40, "05:00"))
        val holder = alerts().get()
        holder.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The hour dialog is a BaseDialog fragment tagged "loading".
        val dialog = (holder.supportFragmentManager.findFragmentByTag("loading") as BaseDialog).dialog!!
        val hours = dialog.findViewById<TextView>(R.id.hours)
        // Two taps down land on 0, and hours never go below it.
        repeat(2) { dialog.findViewById<View>(R.id.minsH).performClick() }
        assertEquals("0", hours.text)
        repeat(3) { dialog.findViewById<View>(R.id.plusH).performClick() }
        assertEquals("3", hours.text)
        dialog.findViewById<View>(R.id.Done).performClick()
        waitFor("the saved hours") { AlarmController(app).model.getcats()[0].hoursBefore == 3 }
        // Three hours before 18:30 on day 2 is 15:30 GMT that day, matched within two seconds;
        // nextAlarm reads the holder's own AlarmManager list.
        waitFor("the alarm 3 hours ahead") { Math.abs(nextAlarm(holder)!!.triggerAtTime - (eventMillis(2, "18:30") - 3 * 3600000)) < 2000 }
    }

    @Test
    fun aRecreatedScreenClosesTheHourDialogItCannotFill() {
        val holder = alerts()
        holder.get().findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertNotNull(holder.get().supportFragmentManager.findFragmentByTag("loading"))
        // After recreation the fragment manager must no longer hold the "loading" dialog.
        holder.recreate()
        idle()
        assertNull(holder.get().supportFragmentManager.findFragmentByTag("loading"))
    }
}
