package com.evdelix.AstronomyEvents.presenters

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.evdelix.AstronomyEvents.MainActivity
import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.ext.PopupWindow
import com.evdelix.AstronomyEvents.ext.click
import com.evdelix.AstronomyEvents.ext.hide
import com.evdelix.AstronomyEvents.ext.setVectorDrawable
import com.evdelix.AstronomyEvents.ext.show
import com.evdelix.AstronomyEvents.presenters.base.BasePresenter
import com.evdelix.controllers.CrescentController
import com.evdelix.helpers.logger.Log
import org.joda.time.LocalDate
import org.joda.time.chrono.ISOChronology
import org.joda.time.chrono.IslamicChronology

class CrescentViewPresenter(val context: MainActivity, parent: ViewGroup) : BasePresenter() {

    val arrayMonth: Array<String> = context.resources.getStringArray(R.array.month)

    /**
     * Stays empty until the getYears callback fills it, so the month selector may see an empty
     * list.
     */
    private var years = arrayListOf<String>()
    private val year: TextView
    private val month: TextView

    private val mWeb: WebView

    private val noNetLay: LinearLayout
    private val noNet: Button

    private val noResult: LottieAnimationView


    val PRO_API_URL = "https://www.astronomycenter.net/"

    private var podup: PopupWindow? = null
    init {
        setView(R.layout.crescent_view, parent, context)

        year = view.findViewById(R.id.year)
        month = view.findViewById(R.id.month)

        mWeb = view.findViewById(R.id.mWeb)
        noNetLay = view.findViewById(R.id.noNetLay)
        noNet = view.findViewById(R.id.noNet)
        noResult = view.findViewById(R.id.noResult)

        mWeb.settings.javaScriptEnabled = true
        mWeb.settings.setSupportZoom(false)

        mWeb.webViewClient = object : WebViewClient() {
            // Returning true after starting an ACTION_VIEW intent keeps non-file URLs out of the
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (url.contains("file:///")) {
                    view.loadUrl(request.url.toString())
                    return false
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
                view.context.startActivity(intent)
                return true
            }
        }
        handleYearAndMonth()
        getCurrentHijriDate()
    }

    private fun getCurrentHijriDate() {
        val isoChronology = ISOChronology.getInstanceUTC()
        val islamicChronology = IslamicChronology.getInstanceUTC()
        val dtISO = LocalDate(isoChronology)
        // Today's UTC ISO date is converted to the Islamic calendar through its start-of-day
        // instant.
        val todayHijri = LocalDate(dtISO.toDateTimeAtStartOfDay(),islamicChronology)

        Log.e("todayHijri",todayHijri.year.toString(),todayHijri.monthOfYear.toString(),todayHijri.dayOfMonth.toString())



        var hijriYear=todayHijri.year
        var mn = todayHijri.monthOfYear
        // Late in a month the next month is shown instead, e.g. day 27 of month 12 of 1445 gives
        // month 13, which wraps to month 1 of 1446.
        if(todayHijri.dayOfMonth>25)   mn++
        if(mn ==13){
            mn=1
            hijriYear++
        }
        year.text = hijriYear.toString()
        // arrayMonth is read with a zero-based index, so it needs at least twelve entries.
        month.text = arrayMonth[mn-1]

        loadUrl(getHijriMonth(mn),hijriYear.toString())
    }


    fun loadUrl(month: String, year: String) {

        // The controller reports failure by passing the literal string "null" to the callback.
        CrescentController.getHtmlFile(mActivity, month, year) {html->

            if(html!="null"){
                mWeb.show()
                noNetLay.hide()
                // The stylesheet asset is read again on every successful load.
                val input = context.assets.open("pages/crescents.css")
                val cssCode = input.bufferedReader().use {
                    it.readText()
                }
                // The style goes before each "</head>"; a page without one is shown unstyled.
                val html2 = html.replace("</head>", "<style>$cssCode</style></head>")

                // Relative links in the page resolve against the site's icop/ path.
                mWeb.loadDataWithBaseURL(PRO_API_URL + "icop/", html2, "text/html", "UTF-8", null)
            }else {
                mWeb.hide()
                noNetLay.show()
                noResult.repeatCount =  LottieDrawable.INFINITE
                noResult.playAnimation()

                // Each failure sets a new listener, and a retry asks for the same month and year
                // again.
                noNet.click {
                    loadUrl(month, year)
                }

            }

        }
    }


    // Maps a Hijri month number to the month key used in the page address
    fun getHijriMonth(monthOfYear: Int)=when(monthOfYear){
        // Any number outside 1 to 12 falls through to the else branch and gets "muh".
        1 -> "muh"
        2 -> "saf"
        3 -> "raa"
        4 -> "rat"
        5 -> "jua"
        6 -> "jut"
        7 -> "raj"
        8 -> "sha"
        9 -> "ram"
        10 -> "shw"
        11 -> "kea"
        12 -> "hej"
        else -> "muh"
    }


    private fun handleYearAndMonth() {
        year.setVectorDrawable(R.drawable.ic_arrow_down, Gravity.END)

        // The year selector gets its click listener only once this callback delivers the list.
        CrescentController.getYears(context) { arrayS, links ->
            years = arrayS
            year.setOnClickListener {
                podup = year.PopupWindow(context, arrayS) { parent, v, i, id ->
                    year.text = years[i]
                    podup?.dismiss()
                    // The month number comes from the shown month name; a name missing from
                    // arrayMonth gives indexOf -1, so 0 is passed and maps to "muh".
                    loadUrl(getHijriMonth(arrayMonth.indexOf(month.text.toString())+1) ,years[i])
                }
            }
        }


        month.setVectorDrawable(R.drawable.ic_arrow_down, Gravity.END)
        month.setOnClickListener {
            // The popup gets a fresh ArrayList copy of arrayMonth, and its item index i maps to
            // Hijri month i + 1.
            podup = month.PopupWindow(context, ArrayList(arrayMonth.asList())) { parent, v, i, id ->
                month.text = arrayMonth[i]
                val indexOf = years.indexOf(year.text.toString())
                // A shown year missing from the list, or a list not loaded yet, keeps the shown year.
                loadUrl(getHijriMonth(i+1),years.getOrElse(indexOf) { year.text.toString() })
                podup?.dismiss()
            }
        }

    }

}
