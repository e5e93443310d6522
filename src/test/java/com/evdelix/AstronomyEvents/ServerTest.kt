package com.evdelix.AstronomyEvents

import android.app.AlarmManager
import android.content.Context
import android.os.AsyncTask
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.ListView
import com.evdelix.AstronomyEvents.dialogs.progress.ProgressD
import com.evdelix.controllers.EventController
import com.evdelix.helpers.extintions.ankocommons.doAsync
import com.evdelix.models.api.Api
import com.evdelix.models.database.AstronomyDb
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Runs the app against the server stand-in on 127.0.0.1, serving a copy of stubs/data whose
 * events lie around today (the default events below).
 */
abstract class ServerTest {
    @get:Rule
    val tmp = TemporaryFolder()
    lateinit var data: File
    lateinit var server: StubServer
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startServer() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        Locale.setDefault(Locale.US)
        // Singletons kept across tests hold the previous test's application and dialog.
        AstronomyDb::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ProgressD::class.java.getDeclaredField("showCount").apply { isAccessible = true }.set(null, 0)
        ProgressD::class.java.getDeclaredField("mProgressDialog").apply { isAccessible = true }.set(null, null)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        data = tmp.newFolder("data")
        File("stubs/data").copyRecursively(data)
        writeEvents(event(201, 1, -3, "10:00"), event(202, 4, 0, null), event(203, 1, 2, "18:30"),
            event(204, 3, 2, null), event(205, 2, 40, "05:00"))
        server = StubServer.start(data, 0)
        setBaseUrl(server.baseUrl())
    }

    /** No test ends while the app's background work still runs: it would go on in the next test. */
    @After
    fun stopServer() {
        waitForBackground()
        server.stop()
    }

    fun setBaseUrl(url: String) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Api.BASE_URL_KEY, url).commit()
    }

    /** An event days from today (GMT), at time or date-only when time is null; %s is its name's word. */
    fun event(id: Int, category: Int, days: Int, time: String?): String {
        val date = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(dayMillis(days)) + " " + (time ?: "00:00")
        return """{"eventID":$id,"eventName":"%s $id","eventCategoryID":$category,"date":"$date",""" +
            """"displayFormat":"${if (time == null) "xx" else "HH:mm"}","eventSubCategoryID":"${category}1"}"""
    }

    fun writeEvents(vararg events: String) {
        for ((lang, word) in listOf("en" to "Event", "ar" to "حدث")) {
            File(data, "events/$lang").writeText(events.joinToString(",", "[", "]") { it.format(word) })
        }
    }

    /** When the default event at days from today and time (GMT) happens. */
    fun eventMillis(days: Int, time: String): Long =
        SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
            .parse(SimpleDateFormat("dd-MM-yyyy", Locale.US).format(dayMillis(days)) + " " + time)!!.time

    /** The next alarm set through context's AlarmManager (Robolectric keeps one list each). */
    fun nextAlarm(context: Context = app): ShadowAlarmManager.ScheduledAlarm? =
        shadowOf(context.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()

    fun dayMillis(days: Int): Long = Calendar.getInstance().apply { add(Calendar.DATE, days) }.timeInMillis

    /** The list's section title of the day days from today. */
    fun day(days: Int): String = SimpleDateFormat(EventController.DAY_FORMAT).format(dayMillis(days))

    fun startMain(): MainActivity = loaded(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    /** Waits until activity lists the events and the load that listed them has ended. */
    fun loaded(activity: MainActivity): MainActivity {
        waitFor("the events") { activity.eventView.sectionAdapter.itemCount > 0 }
        waitForBackground()
        return activity
    }

    /** HTTP calls of the app's Api client still queued or running. */
    private fun calls(): Int {
        val api = Api.Factory::class.java.getDeclaredField("api").apply { isAccessible = true }.get(null) ?: return 0
        val handler = Proxy.getInvocationHandler(api)
        val retrofit = handler.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(handler) as Retrofit
        return (retrofit.callFactory() as OkHttpClient).dispatcher.let { it.runningCallsCount() + it.queuedCallsCount() }
    }

    /**
     * Runs the main looper until the app's background work has ended: a task queued on doAsync's
     * thread and on AsyncTask's serial executor after an idle main looper runs behind every task
     * before it (each runs its tasks in order); then no HTTP call may be left, nor anything these
     * posted back to the main looper.
     */
    fun waitForBackground() = waitFor("the background work") {
        val queued = CountDownLatch(2)
        doAsync { queued.countDown() }
        AsyncTask.SERIAL_EXECUTOR.execute { queued.countDown() }
        queued.await(20, TimeUnit.SECONDS) && calls() == 0 && shadowOf(Looper.getMainLooper()).isIdle
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks anchor, then the item at position of the popup list it opens. */
    fun choose(anchor: View, position: Int) {
        anchor.performClick()
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(R.id.lv_popup)
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        idle()
    }

    /** Runs the main looper until done() holds, as background work and HTTP calls finish. */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}
