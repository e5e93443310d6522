package com.evdelix.AstronomyEvents

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.evdelix.helpers.managers.LangManager
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class CrescentNewsTest : ServerTest() {

    @After
    fun systemClock() = DateTimeUtils.setCurrentMillisSystem()

    private fun at(date: String) = DateTimeUtils.setCurrentMillisFixed(org.joda.time.LocalDate.parse(date).toDateTimeAtStartOfDay(org.joda.time.DateTimeZone.UTC).millis)

    private fun page(file: String, text: String) = File(data, "crescents/en/$file").writeText("<html><head></head><body>$text</body></html>")

    private fun start(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
        idle()
        return activity
    }

    private fun shownPage(activity: MainActivity): String? {
        val web = activity.crescentView.view.findViewById<WebView>(R.id.mWeb)
        return if (web.visibility == View.VISIBLE) shadowOf(web).lastLoadDataWithBaseURL?.data else null
    }

    private fun text(activity: MainActivity, id: Int) = activity.crescentView.view.findViewById<TextView>(id).text.toString()

    @Test
    fun crescentsShowTheCurrentHijriMonthsPageStyled() {
        at("2026-12-17") // 7 Rajab 1448
        val activity = start(R.id.moons)
        waitFor("the crescent page") { shownPage(activity) != null }
        assertTrue(shownPage(activity)!!.contains(File("stubs/data/crescents/en/raj48.html").readText().substringAfter("<body>").take(20)))
        assertTrue(shownPage(activity)!!.contains("<style>" + File("src/main/assets/pages/crescents.css").readText()))
        assertEquals("1448", text(activity, R.id.year))
        assertEquals("Rajab", text(activity, R.id.month))
    }

    @Test
    fun afterDay25OfTheLastMonthTheFirstMonthOfTheNextYearShows() {
        at("2027-06-05") // 29 Dhu al-Hijjah 1448
        page("muh49.html", "Muharram 1449 crescent")
        val activity = start(R.id.moons)
        waitFor("the crescent page") { shownPage(activity)?.contains("Muharram 1449 crescent") == true }
        assertEquals("1449", text(activity, R.id.year))
        assertEquals(activity.resources.getStringArray(R.array.month)[0], text(activity, R.id.month))
    }

    @Test
    fun yearAndMonthPickersLoadTheirPage() {
        at("2026-12-17")
        page("raj49.html", "Rajab 1449 crescent")
        page("sha49.html", "Shaban 1449 crescent")
        val activity = start(R.id.moons)
        waitFor("the crescent page") { shownPage(activity) != null }
        choose(activity.crescentView.view.findViewById(R.id.year), 2)
        waitFor("1449's page") { shownPage(activity)?.contains("Rajab 1449 crescent") == true }
        choose(activity.crescentView.view.findViewById(R.id.month), 7)
        waitFor("Shaban's page") { shownPage(activity)?.contains("Shaban 1449 crescent") == true }
    }

    @Test
    fun aMonthPickedForAYearMissingFromTheListLoadsThatYearsPage() {
        at("2026-12-17")
        File(data, "years").writeText("""[{"year":"1447"}]""")
        page("sha48.html", "Shaban 1448 crescent")
        val activity = start(R.id.moons)
        waitFor("the crescent page") { shownPage(activity) != null }
        choose(activity.crescentView.view.findViewById(R.id.month), 7)
        waitFor("Shaban's page") { shownPage(activity)?.contains("Shaban 1448 crescent") == true }
    }

    @Test
    fun aFailedFetchShowsNoNetAndItsButtonRetries() {
        at("2026-12-17")
        setBaseUrl("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val activity = start(R.id.moons)
        val noNet = activity.crescentView.view.findViewById<View>(R.id.noNetLay)
        waitFor("the no-net layout") { noNet.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.crescentView.view.findViewById<View>(R.id.mWeb).visibility)
        setBaseUrl(server.baseUrl())
        activity.crescentView.view.findViewById<View>(R.id.noNet).performClick()
        waitFor("the crescent page") { shownPage(activity) != null }
        assertEquals(View.GONE, noNet.visibility)
    }

    private fun newsList(activity: MainActivity) = activity.newsView.view.findViewById<RecyclerView>(R.id.mRecyclerView)

    @Test
    fun newsListsTheServersNewsAndATapOpensItsPage() {
        val activity = start(R.id.news)
        waitFor("the news") { newsList(activity).adapter!!.itemCount == 3 }
        idle()
        val item = newsList(activity).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Annular solar eclipse coming in February", item.findViewById<TextView>(R.id.newsText).text)
        item.performClick()
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Annular solar eclipse coming in February", web.title)
        assertEquals(server.baseUrl() + "pages/news/2.html", shadowOf(web.findViewById<WebView>(R.id.mWeb)).lastLoadedUrl)
    }

    @Test
    fun arabicAsksForNewsCode2() {
        LangManager.get(app).setNewLocale(LangManager.LANGUAGE_ARABIC)
        val activity = start(R.id.news)
        waitFor("the news") { newsList(activity).adapter!!.itemCount == 3 }
        assertEquals(File(data, "news/2").readText().substringAfter("\"title\":\"").substringBefore("\""),
            activity.newsView.allNews[0].title)
    }

    @Test
    fun noNewsShowsTheNoResultLayout() {
        File(data, "news/1").writeText("[]")
        val activity = start(R.id.news)
        val noResult = activity.newsView.view.findViewById<View>(R.id.noresLay)
        waitFor("the no-result layout") { noResult.visibility == View.VISIBLE }
        assertEquals(0, newsList(activity).adapter!!.itemCount)
    }
}
