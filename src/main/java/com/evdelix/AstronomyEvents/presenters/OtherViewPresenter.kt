/*
 * Builds and wires a menu screen: a list of links plus a collapsible settings panel, all set up
 * once in the constructor. Each row gets a click handler that either starts another screen, opens
 * a web address in an outside app, or reads and writes a setting through LangManager or
 * UserManager. The language and tone pickers share one popup field, so their item callbacks can
 * close whichever popup is open. A language change restarts the activity, while tone,
 * do-not-disturb and time changes are saved at once and only update labels here.
 */
package com.evdelix.AstronomyEvents.presenters

import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.evdelix.AstronomyEvents.HolderActivity
import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.WebActivity
import com.evdelix.AstronomyEvents.base.BaseActivity
import com.evdelix.AstronomyEvents.ext.PopupWindow
import com.evdelix.AstronomyEvents.ext.click
import com.evdelix.AstronomyEvents.ext.collapseHeight
import com.evdelix.AstronomyEvents.ext.expandHeight
import com.evdelix.AstronomyEvents.ext.setVectorDrawable
import com.evdelix.AstronomyEvents.presenters.base.BasePresenter
import com.evdelix.helpers.logger.Log
import com.evdelix.helpers.managers.LangManager
import com.evdelix.helpers.managers.UserManager
import java.util.Calendar

/**
 * Every view field is looked up in init and never reassigned afterwards.
 */
class OtherViewPresenter(val context: BaseActivity, parent: ViewGroup) : BasePresenter() {
    private val news: LinearLayout
    private val joinus: LinearLayout
    private val sendFirst: LinearLayout
    private val sendLast: LinearLayout
    private val settings: LinearLayout
    private val settingsLay: LinearLayout
    private val LangCard: LinearLayout
    private val alartTone: LinearLayout
    private val selectLang: TextView
    private val selecttone: TextView
    private val dontDis: LinearLayout
    private val Aswitch: LottieAnimationView
    private val fromTime: LinearLayout
    private val toTime: LinearLayout
    private val toTimeTxt: TextView
    private val fromTimeTxt: TextView
    private val about: LinearLayout
    private val Manual: LinearLayout
    private val privacy: LinearLayout
    /**
     * Holds the popup most recently opened by either picker; each tap replaces it, and the item
     * callbacks use it to close the popup after a choice.
     */
    private var podup: PopupWindow? = null
    /**
     * Both values are read once when the presenter is built; lang is then changed by the language
     * picker before it is passed to setNewLocale.
     */
    var lang: String = LangManager.get(context).lang
    var tone: String = UserManager.get(context).tone

    init {
        // Must come first, because every lookup below reads view, which this call sets up.
        setView(R.layout.other_view, parent, context)
        news = view.findViewById(R.id.news)
        joinus = view.findViewById(R.id.joinus)
        sendFirst = view.findViewById(R.id.sendFirst)
        sendLast = view.findViewById(R.id.sendLast)
        settings = view.findViewById(R.id.settings)
        settingsLay = view.findViewById(R.id.settingsLay)
        LangCard = view.findViewById(R.id.LangCard)
        alartTone = view.findViewById(R.id.alartTone)
        selectLang = view.findViewById(R.id.selectLang)
        selecttone = view.findViewById(R.id.selecttone)
        dontDis = view.findViewById(R.id.dontDis)
        Aswitch = view.findViewById(R.id.Aswitch)
        fromTime = view.findViewById(R.id.fromTime)
        toTime = view.findViewById(R.id.toTime)
        toTimeTxt = view.findViewById(R.id.toTimeTxt)
        fromTimeTxt = view.findViewById(R.id.fromTimeTxt)
        about = view.findViewById(R.id.about)
        Manual = view.findViewById(R.id.Manual)
        privacy = view.findViewById(R.id.privacy)

        selectLang.setVectorDrawable(R.drawable.ic_arrow_down, Gravity.END)
        selecttone.setVectorDrawable(R.drawable.ic_arrow_down, Gravity.END)
        news.click {
            HolderActivity.navigate(context)
        }

        // The three web rows go through openUrl, which hands the address to whatever app handles
        // it.
        joinus.click {
            openUrl("http://www.skywatch-hub.example/register")
        }

        sendFirst.click {
            openUrl("http://www.skywatch-hub.example/observation/send/1")

        }

        sendLast.click {

            openUrl("http://www.skywatch-hub.example/observation/send/2")

        }
        settings.click {
            // The panel's visibility is the toggle state. When it is GONE, the panel expands and
            // the scroll view moves to its bottom so the settings come into view; otherwise the
            // panel collapses and the scroll view returns to the top. The cast assumes the
            // layout's root is a ScrollView.
            if (settingsLay.visibility == View.GONE) {
                settingsLay.expandHeight { (view as ScrollView).smoothScrollTo(0, view.height) }
            } else
                settingsLay.collapseHeight { (view as ScrollView).smoothScrollTo(0, 0) }
        }


        val languages: Array<out String> = context.resources.getStringArray(R.array.lang)
        // R.array.lang must list Arabic at index 0 and English at index 1, the same order the
        // picker below maps back. Any other stored language keeps the layout's label.
        if (lang == LangManager.LANGUAGE_ARABIC)
            selectLang.text = languages[0]
        else if (lang == LangManager.LANGUAGE_ENGLISH) selectLang.text = languages[1]

        LangCard.click {

            // The popup lists the same array, so the tapped index i points straight back into
            // languages.
            podup = selectLang.PopupWindow(context, ArrayList(languages.asList()))
            { adapterView: AdapterView<*>, view: View, i: Int, l: Long ->
                selectLang.text = languages[i]

                // An index other than 0 or 1 leaves lang as it was, so the locale below is set to
                // the previous value.
                when (i) {
                    0 -> lang = LangManager.LANGUAGE_ARABIC
                    1 -> lang = LangManager.LANGUAGE_ENGLISH

                }
                LangManager.get(context).setNewLocale(lang)
                podup?.dismiss()
                // The locale is saved before the restart so the recreated activity loads its
                // resources in the new language.
                context.restartActivity()
            }

        }
        val tones = context.resources.getStringArray(R.array.Tone)
        // The label shows the stored tone name as it is, not an entry looked up in the tones
        // array.
        selecttone.text = tone
        alartTone.click {
            podup = selecttone.PopupWindow(context, ArrayList(tones.asList()))
            { adapterView: AdapterView<*>, view: View, i: Int, l: Long ->
                val fname: String = tones[i]

                selecttone.text = fname
                try {
                    // Entry 0 plays the system default notification sound. Every other entry plays
                    // a raw resource found by name; for example, a tone listed as Chime needs a
                    // raw file named chime.
                    if (i != 0) {
                        // raw resources are named after the lower-cased tone
                        val rawName = fname.toLowerCase()
                        Log.e("fname", rawName)
                        val id: Int =
                            mActivity.resources.getIdentifier(rawName, "raw", mActivity.packageName)
                        // When no raw resource matches, getIdentifier returns 0 and creating the
                        // player fails, which lands in the catch below.
                        val mp: MediaPlayer = MediaPlayer.create(mActivity, id)
                        mp.start()
                        // The player releases itself once playback ends.
                        mp.setOnCompletionListener { it.release() }
                        // The tone is saved only after playback has started, so a failure before
                        // this line leaves the stored tone unchanged.
                        UserManager.get(context).tone = fname
                    } else {
                        val alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        val mp: MediaPlayer = MediaPlayer.create(mActivity, alert)

                        mp.start()
                        mp.setOnCompletionListener { it.release() }
                        UserManager.get(context).tone = fname


                    }
                } catch (e: Exception) {
                }
                // This sits outside the try, so the popup closes whether or not the sound played.
                podup?.dismiss()
            }
        }
        // Progress 0 is used when the flag is on and 0.5 when it is off, which are the start
        // points of the two animation ranges below.
        if (UserManager.get(context).dontDis)
            Aswitch.progress = 0f
        else Aswitch.progress = 0.5f

        // The branch reads the flag before the flip below. When it is on, the animation runs
        // 0–0.5, and when it is off, it runs 0.5–1.
        Aswitch.click {
            if (UserManager.get(context).dontDis) {
                Aswitch.setMinAndMaxProgress(0.0f, 0.5f)
                Aswitch.playAnimation()
            } else {
                Aswitch.setMinAndMaxProgress(0.5f, 1f)
                Aswitch.playAnimation()
            }
            // The flag is flipped after the animation starts, so each tap toggles the stored
            // setting exactly once.
            UserManager.get(context).dontDis = !UserManager.get(context).dontDis

        }
        fromTimeTxt.text = UserManager.get(context).startTime
        toTimeTxt.text = UserManager.get(context).endTime
        fromTime.click {

            // The picker opens at the current clock time rather than the stored start, and the
            // last argument sets it to 24-hour mode.
            val c: Calendar = Calendar.getInstance()
            val mHour: Int = c.get(Calendar.HOUR_OF_DAY)
            val mMinute: Int = c.get(Calendar.MINUTE)
            val timePickerDialog: TimePickerDialog = TimePickerDialog(context,
                    R.style.TimeDialogTheme,
                    OnTimeSetListener { view, hourOfDay, minute ->
                        fromTimeTxt.text = "$hourOfDay:$minute"
                        // Times are saved as "hour:minute" in 24-hour form. Picking a start also
                        // overwrites the end, so a start of 21:30 sets the end to 22:30 and one of
                        // 23:30 sets it to 0:30.
                        UserManager.get(context).startTime = "$hourOfDay:$minute"
                        // end time defaults to one hour after the start
                        toTimeTxt.text = "${(hourOfDay + 1) % 24}:$minute"
                        UserManager.get(context).endTime = "${(hourOfDay + 1) % 24}:$minute"
                    }, mHour, mMinute, true)
            timePickerDialog.setTitle(R.string.timePiker)
            timePickerDialog.show()
        }

        toTime.click {

            val c: Calendar = Calendar.getInstance()
            val mHour: Int = c.get(Calendar.HOUR_OF_DAY)
            val mMinute: Int = c.get(Calendar.MINUTE)
            val timePickerDialog: TimePickerDialog = TimePickerDialog(context,
                    R.style.TimeDialogTheme,
                    OnTimeSetListener { view, hourOfDay, minute ->
                        toTimeTxt.text = "$hourOfDay:$minute"
                        // Only the end changes here; nothing compares it with the start, so an end
                        // earlier than the start is kept as chosen.
                        UserManager.get(context).endTime = "$hourOfDay:$minute"
                    }, mHour, mMinute, true)
            timePickerDialog.setTitle(R.string.timePiker)
            timePickerDialog.show()
        }
        // The about, manual and privacy rows each open WebActivity through their own helper.
        about.click {

            WebActivity.navigateAbout(mActivity)
        }
        Manual.click {

            WebActivity.navigateManual(mActivity)
        }
        privacy.click {

            WebActivity.navigatePrivacyl(mActivity)
        }


    }

    /**
     * Starts an ACTION_VIEW intent for the address. If no app can handle it or the start fails,
     * the exception is dropped and the tap does nothing.
     */
    fun openUrl(url: String) {

        try {
            val intent: Intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (ignored: Exception) {
        }
    }
}
