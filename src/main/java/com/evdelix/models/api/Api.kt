package com.evdelix.models.api

import android.content.Context
import android.preference.PreferenceManager

import com.evdelix.helpers.data.Category
import com.evdelix.helpers.data.Event
import com.evdelix.helpers.data.News
import com.evdelix.helpers.data.Year

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The astronomy server: plain GETs under the base URL, which is the setting BASE_URL_KEY in the
 * default preferences.
 */
interface Api {
    @GET("version")
    fun getversion(): Call<ResponseBody>

    @GET("categories")
    fun getcategories(): Call<ArrayList<Category>>

    @GET("events/en")
    fun geteventsen(): Call<ArrayList<Event>>

    @GET("events/ar")
    fun geteventsar(): Call<ArrayList<Event>>

    @GET("years")
    fun getYears(): Call<ArrayList<Year>>

    @GET("crescents/{lang}/{fileName}")
    fun getHtmlPage(@Path("fileName") fileName: String, @Path("lang") lang: String): Call<ResponseBody>

    @GET("news/{lang}")
    fun getNews(@Path("lang") lang: String): Call<ArrayList<News>>

    companion object Factory {
        const val BASE_URL_KEY = "api_base_url"
        const val DEFAULT_BASE_URL = "https://www.astronomycenter.net/"
        private var api: Api? = null
        private var apiUrl: String? = null

        fun baseUrl(context: Context): String =
            PreferenceManager.getDefaultSharedPreferences(context).getString(BASE_URL_KEY, DEFAULT_BASE_URL)!!

        @Synchronized
        fun get(context: Context): Api {
            val url = baseUrl(context)
            if (api == null || url != apiUrl) {
                api = Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(Api::class.java)
                apiUrl = url
            }
            return api!!
        }
    }
}
