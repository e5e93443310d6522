/*
 * Drives MainActivity's event list against the test server's default events (ids 201 to 205, on
 * days -3, 0, 2, 2 and 40 from today). It checks the first sync and what happens when a download
 * fails. It checks the version check that picks between the database and a new sync, section
 * collapse, the month filter, the scroll target and the opening of a category page. Each test
 * inherits ServerTest's reset singletons, fresh served data and wait for background work. The last
 * tests call EventController and DateExt directly to pin grouping order and date parsing without
 * the UI.
 */
package com.evdelix.AstronomyEvents

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.evdelix.AstronomyEvents.dialogs.progress.AnimatedProgressDialog
import com.evdelix.AstronomyEvents.dialogs.progress.ProgressD
import com.evdelix.controllers.EventController
import com.evdelix.controllers.EventViewType
import com.evdelix.helpers.data.Event
import com.evdelix.helpers.extintions.DateExt
import com.evdelix.models.database.AstronomyDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EventsTest : ServerTest() {

    @Test
    fun firstStartSyncsAndListsEventsByDayScrolledToToday() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The dialog is shown during setup, before the download ends, so it must exist here and be
        // cleared once loaded() has waited out the load.
        assertNotNull("progress while loading", ProgressD.getmProgressDialog())
        loaded(activity)
        assertNull(ProgressD.getmProgressDialog())
        // Ten rows, twice the five default events that writeEvents serves in each of its two
        // languages.
        assertEquals(10, AstronomyDb.getInstance(app).count)
        val adapter = activity.eventView.sectionAdapter
        // One section per distinct day, in date order: events 203 and 204 share day 2, so five
        // events give four keys.
        assertEquals(listOf(day(-3), day(0), day(2), day(40)), adapter.sectionsMap.keys.toList())
        assertEquals(2, adapter.sectionsMap[day(2)]!!.contentItemsTotal)
        // The list targets the first event of today's section, event 202.
        assertEquals(adapter.getPositionInAdapter(day(0), 0), activity.eventView.mIndextoGo)
    }

    @Test
    fun aFailedDownloadEndsTheLoadWithWhatTheDatabaseHolds() {
        // An unclosed JSON array makes the categories download fail to parse.
        File(data, "categories").writeText("[")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the end of the load") { ProgressD.getmProgressDialog() == null }
        // With nothing listed, the no-results layout shows instead of an empty list.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noresLay).visibility)
    }

    @Test
    fun aNewMessageReplacesTheShownProgressDialogAndTheLastStopClosesIt() {
        val activity = startMain()
        ProgressD.showPD(activity, "one")
        idle()
        ProgressD.showPD(activity, "two")
        idle()
        // Two shows take two stops; the test expects the dialog gone only after the second one.
        repeat(2) { ProgressD.stopLoad() }
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is AnimatedProgressDialog })
    }

    @Test
    fun headerTapCollapsesAndExpandsItsSection() {
        val activity = startMain()
        val adapter = activity.eventView.sectionAdapter
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // A section's header sits right before its first item, so its position is the first item's
        // minus one.
        val header = adapter.getPositionInAdapter(day(2), 0) - 1
        list.scrollToPosition(header)
        idle()
        list.findViewHolderForAdapterPosition(header)!!.itemView.performClick()
        // Expanded, the list holds 9 items: four headers and five events. Collapsing day 2 hides
        // its two events, leaving 7.
        assertEquals(0, adapter.sectionsMap[day(2)]!!.contentItemsTotal)
        assertEquals(7, adapter.itemCount)
        idle()
        list.findViewHolderForAdapterPosition(header)!!.itemView.performClick()
        // Expanding again brings both events back.
        assertEquals(9, adapter.itemCount)
    }

    @Test
    fun sameVersionReadsTheDatabaseAndANewVersionSyncsAgain() {
        startMain()
        writeEvents(event(206, 1, 5, "20:00"))
        // Same version: the restart reads the database, which still holds event 205 on day 40, not
        // the newly served single event on day 5.
        assertTrue(startMain().eventView.sectionAdapter.sectionsMap.containsKey(day(40)))
        // A different served version number makes the next start sync again.
        File(data, "version").writeText("4")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // After the sync only event 206's day is left, so the old rows are replaced rather than
        // added to.
        waitFor("the new events") { activity.eventView.sectionAdapter.sectionsMap.keys.toList() == listOf(day(5)) }
    }

    @Test
    fun anEmptyDatabaseSyncsEvenWithTheSameVersion() {
        startMain()
        writeEvents(event(206, 1, 5, "20:00"))
        // Emptying the events table while the version stays the same still forces a sync on the
        // next start.
        AstronomyDb.getInstance(app).deleteAll(AstronomyDb.TABLE_EVENT)
        assertEquals(listOf(day(5)), startMain().eventView.sectionAdapter.sectionsMap.keys.toList())
    }

    @Test
    fun monthFilterScrollsToTheMonthOrTheTopOrToastsNoMonth() {
        val activity = startMain()
        val view = activity.eventView
        activity.findViewById<View>(R.id.filter).performClick()
        // Runs a second of main-looper time so the filter panel can appear.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val panel = view.view.findViewById<View>(R.id.filter)
        assertEquals(View.VISIBLE, panel.visibility)

        val byMonth = view.view.findViewById<View>(R.id.byMonth)
        // Month index (0 to 11) of event 205, the only default event 40 days out.
        val month = Calendar.getInstance().apply { timeInMillis = dayMillis(40) }.get(Calendar.MONTH)
        // Position 0 leads to the top of the list, so month index m sits at position m + 1.
        choose(byMonth, month + 1)
        assertEquals(DateFormatSymbols().months[month], view.view.findViewById<android.widget.TextView>(R.id.selectMonth).text)
        assertEquals(view.sectionAdapter.getPositionInAdapter(day(40), 0), view.mIndextoGo)
        choose(byMonth, 0)
        assertEquals(1, view.mIndextoGo)
        // No event falls six months from day 40, since all events lie within 44 days; for March
        // (index 2) this picks position 9, September. The target stays at 1 and a toast reports no
        // month.
        choose(byMonth, (month + 6) % 12 + 1)
        assertEquals(1, view.mIndextoGo)
        assertEquals(activity.getString(R.string.NoMonth), ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.filter).performClick()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        view.view.findViewById<View>(R.id.close).performClick()
        // Two seconds let the panel close before its visibility is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun eventTapOpensItsCategoryPage() {
        val activity = startMain()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The first event of day 2 is 203, whose subcategory ServerTest writes as "11", the id in
        // the page URL below.
        val position = activity.eventView.sectionAdapter.getPositionInAdapter(day(2), 0)
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // Planets is the title the app gives category 1's page.
        assertEquals("Planets", web.title)
        val url = shadowOf(web.findViewById<WebView>(R.id.mWeb)).lastLoadedUrl
        assertEquals(server.baseUrl() + "pages/category/en/11.html", url)
        // The page is fetched for real from the test server, so the served file must be HTML.
        assertTrue(URL(url).readText().contains("<html"))
    }

    @Test
    fun todayOrElseTheNextDayWithEventsIsTheTarget() {
        val view = startMain().eventView
        // Day 1 has no events, so the target moves to the next day that does, day 2.
        view.calcIndex(day(1))
        assertEquals(view.sectionAdapter.getPositionInAdapter(day(2), 0), view.mIndextoGo)
        // No day at or after day 41 has events, so the target falls back to 0.
        view.calcIndex(day(41))
        assertEquals(0, view.mIndextoGo)
    }

    @Test
    fun isoTimestampsWithTParse() {
        val at = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse("2026-12-17T10:20:30.400")
        assertEquals(at, DateExt.String2Date("2026-12-17T10:20:30.400"))
        assertEquals("17/12/2026", DateExt.formatDateToView("2026-12-17T10:20:30.400", "dd/MM/yyyy"))
    }

    @Test
    fun eventsGroupByDayOrMonthInOrder() {
        val controller = EventController(app)
        // Events go straight into the controller with only an id and a day's time; the id doubles
        // as the day offset.
        val at = { days: Int -> Event(eventID = days, date = "", timemille = dayMillis(days)) }
        controller.events.addAll(listOf(at(0), at(2), at(0)))
        // Keys come out in day order, and both day-0 events share one key.
        assertEquals(listOf(day(0), day(2)), controller.getEventByType().keys.toList())
        assertEquals(listOf(0, 0), controller.getEventByType()[day(0)]!!.map { it.eventID })
        controller.type = EventViewType.BY_MONTH
        // Compared as sets, since days 0 and 2 may fall in the same month and give one key.
        assertEquals(setOf(controller.getMonth(dayMillis(0)), controller.getMonth(dayMillis(2))),
            controller.getEventByType().keys)
    }
}
