package com.evdelix.helpers

import android.content.Context
import android.util.TypedValue
import com.evdelix.AstronomyEvents.App
import com.evdelix.models.api.Api
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

object Utils {
    /**
     * True when the API server answers a connection; call it off the main thread.
     */
    fun isInternetAvailable(): Boolean {
        return try {
            val url = URL(Api.baseUrl(App.Factory.get()!!))
            Socket().use { it.connect(InetSocketAddress(url.host, if (url.port > 0) url.port else url.defaultPort), 3000) }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
