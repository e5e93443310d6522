package com.evdelix.AstronomyEvents

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.evdelix.AstronomyEvents.base.NavActivity
import com.evdelix.helpers.data.News
import com.evdelix.helpers.managers.LangManager
import com.evdelix.models.api.Api

/**
 * Shows one page: a category's or a news item's from the server, or a page shipped in
 * assets/pages.
 */
class WebActivity : NavActivity() {

    override fun getLayRes(): Int = R.layout.activity_event_category

    override fun withHomeUp(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(TITLE)
        val web = findViewById<WebView>(R.id.mWeb)
        web.webViewClient = WebViewClient()
        web.loadUrl(intent.getStringExtra(URL)!!)
    }

    companion object {
        const val URL = "url"
        const val TITLE = "title"

        private fun navigate(activity: AppCompatActivity, url: String, title: String?) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(TITLE, title)
            activity.startActivity(intent)
        }

        private fun asset(activity: AppCompatActivity, page: String, title: Int) =
            navigate(activity, "file:///android_asset/pages/$page.html", activity.getString(title))

        fun navigateCat(activity: AppCompatActivity, subCategoryId: String?, categoryName: String?) {
            val lang = LangManager.get(activity).lang
            navigate(activity, "${Api.baseUrl(activity)}pages/category/$lang/$subCategoryId.html", categoryName)
        }

        fun navigateNews(activity: AppCompatActivity, news: News?) =
            navigate(activity, "${Api.baseUrl(activity)}pages/news/${news?.id}.html", news?.title)

        fun navigateAbout(activity: AppCompatActivity) = asset(activity, "about", R.string.aboutUs)

        fun navigateManual(activity: AppCompatActivity) = asset(activity, "manual", R.string.ApplicationManual)

        fun navigatePrivacyl(activity: AppCompatActivity) = asset(activity, "privacy", R.string.privacy)
    }
}
