package com.evdelix.AstronomyEvents

import android.os.Looper
import android.preference.PreferenceManager
import com.evdelix.models.api.Api
import com.evdelix.models.database.AstronomyDb
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer
import java.io.File

/**
 * Runs the app against the server stand-in on 127.0.0.1, serving stubs/data or a copy of it.
 */
abstract class ServerTest {
    lateinit var server: StubServer
    val app: App get() = RuntimeEnvironment.getApplication() as App

    open fun dataDir(): File = File("stubs/data")

    @Before
    fun startServer() {
        // Singletons kept across tests hold the previous test's application.
        AstronomyDb::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        server = StubServer.start(dataDir(), 0)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(Api.BASE_URL_KEY, server.baseUrl()).commit()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until done() holds, as background work and HTTP calls finish. */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}
