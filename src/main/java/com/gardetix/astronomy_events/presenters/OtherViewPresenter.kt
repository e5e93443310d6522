/*
 * Builds the "other" screen of MainActivity by inflating a layout into the given parent and wiring
 * its rows to external pages, other activities, a collapsible settings panel, language and
 * alert-tone pickers, a do-not-disturb switch and a quiet-hours time range. All wiring happens
 * once in the constructor. Stored choices come from LangManager and UserManager to seed the
 * labels, and each handler writes its change straight back there. A language change restarts the
 * activity, while the other settings take effect in place.
 */
package com.gardetix.astronomy_events.presenters

import android.app.TimePickerDialog
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.gardetix.astronomy_events.HolderActivity
import com.gardetix.astronomy_events.MainActivity
import com.gardetix.astronomy_events.R
import com.gardetix.astronomy_events.WebActivity
import com.gardetix.astronomy_events.ext.click
import com.gardetix.astronomy_events.ext.collapseHeight
import com.gardetix.astronomy_events.ext.expandHeight
import com.gardetix.astronomy_events.ext.PopupWindow
import com.gardetix.astronomy_events.ext.setVectorDrawable
import com.gardetix.astronomy_events.presenters.base.BasePresenter
import com.gardetix.helpers.logger.Log
import com.gardetix.helpers.managers.LangManager
import com.gardetix.helpers.managers.UserManager
import java.util.Calendar

class OtherViewPresenter(context: MainActivity, parent: ViewGroup) : BasePresenter() {

    val context: MainActivity
    /**
     * Holds whichever popup, language or tone, was opened last, so that popup's item callback can
     * dismiss it; both pickers share this one slot.
     */
    private var podup: PopupWindow? =  null
    /**
     * The current language code, seeded from LangManager and replaced when a language is picked;
     * the shown label depends on it matching one of the two known codes.
     */
    var lang: String
    /**
     * Read at init only to fill the tone label; picking a tone writes UserManager directly and
     * leaves this field unchanged.
     */
    var tone: String
    private val news:          LinearLayout
    private val joinus:        LinearLayout
    private val sendFirst:     LinearLayout
    private val sendLast:      LinearLayout
    private val settings:      LinearLayout
    private val settingsLay:   LinearLayout
    private val LangCard:      LinearLayout
    private val alartTone:     LinearLayout
    private val selectLang:    TextView
    private val selecttone:    TextView
    private val dontDis:       LinearLayout
    private val Aswitch:       LottieAnimationView
    private val fromTime:      LinearLayout
    private val toTime:        LinearLayout
    private val toTimeTxt:     TextView
    private val fromTimeTxt:   TextView
    private val about:         LinearLayout
    private val Manual:        LinearLayout
    private val privacy:       LinearLayout

    init {

        this.context = context
        lang =      LangManager.get(context).lang
        tone =     UserManager.get(context).tone
        // setView must run before the findViewById calls below, because they all look up views
        // inside the view it sets.
        setView(R.layout.other_view, parent, context)

        news =          view.findViewById<LinearLayout>(R.id.news)
        joinus =        view.findViewById<LinearLayout>(R.id.joinus)
        sendFirst =     view.findViewById<LinearLayout>(R.id.sendFirst)
        sendLast =      view.findViewById<LinearLayout>(R.id.sendLast)
        settings =      view.findViewById<LinearLayout>(R.id.settings)
        settingsLay =   view.findViewById<LinearLayout>(R.id.settingsLay)
        LangCard =      view.findViewById<LinearLayout>(R.id.LangCard)
        alartTone =     view.findViewById<LinearLayout>(R.id.alartTone)
        selectLang =    view.findViewById<TextView>(R.id.selectLang)
        selecttone =    view.findViewById<TextView>(R.id.selecttone)
        dontDis =       view.findViewById<LinearLayout>(R.id.dontDis)
        Aswitch =       view.findViewById<LottieAnimationView>(R.id.Aswitch)
        fromTime =      view.findViewById<LinearLayout>(R.id.fromTime)
        toTime =        view.findViewById<LinearLayout>(R.id.toTime)
        toTimeTxt =     view.findViewById<TextView>(R.id.toTimeTxt)
        fromTimeTxt =   view.findViewById<TextView>(R.id.fromTimeTxt)
        about =         view.findViewById<LinearLayout>(R.id.about)
        Manual =        view.findViewById<LinearLayout>(R.id.Manual)
        privacy =       view.findViewById<LinearLayout>(R.id.privacy)

        val iconDrawable = R.drawable.ic_arrow_down
         selectLang.setVectorDrawable(iconDrawable, Gravity.END)
        selecttone.setVectorDrawable(iconDrawable, Gravity.END)


        // The news row opens HolderActivity instead of a web page.
        news.click {
            HolderActivity.navigate(context)
        }
        joinus.click {
            openUrl("http://www.stargazer-portal.example/register")
        }
        sendFirst.click {
            openUrl("http://www.stargazer-portal.example/observation/send/1")
        }
        sendLast.click {
            openUrl("http://www.stargazer-portal.example/observation/send/2")
        }

        settings.click {
            // GONE counts as collapsed. Expanding scrolls to the bottom so the opened panel comes
            // into view, and collapsing scrolls back to the top; both casts expect the layout root
            // to be a ScrollView.
            if(settingsLay.visibility == View.GONE ){
                settingsLay.expandHeight{

                    (view as ScrollView).smoothScrollTo(0, view.height)

                }


            }else{

                settingsLay.collapseHeight {

                    (view as ScrollView).smoothScrollTo(0,0)
                }

            }
        }

        // language

        var languages = context.resources.getStringArray(R.array.lang)

        // Index 0 of the lang array is paired with Arabic and index 1 with English, and the picker
        // below uses the same pairing, so the array order must stay in step with both. An unknown
        // code leaves the label as the layout set it.
        when (this.lang) {
            LangManager.LANGUAGE_ARABIC -> selectLang.text = languages[0]
            LangManager.LANGUAGE_ENGLISH -> selectLang.text = languages[1]
        }

        LangCard.click {
            podup = selectLang.PopupWindow(context, ArrayList(languages.asList())) { adapterView, itemView, position, id ->
                selectLang.text = languages[position]
                // The new locale is saved before restartActivity, so the recreated screen loads in
                // the chosen language; a position other than 0 or 1 saves the unchanged code.
                when (position) {
                    0 -> this.lang = LangManager.LANGUAGE_ARABIC
                    1 -> this.lang = LangManager.LANGUAGE_ENGLISH
                }
                LangManager.get(context).setNewLocale(this.lang)
                podup?.dismiss()
                context.restartActivity()
            }
        }

        // Tone

        val soundArray = context.resources.getStringArray(R.array.Tone)
        // The stored tone name is shown as is, so it reads right only if it matches an entry of
        // the Tone array.
        selecttone.text = tone
        alartTone.click {
            podup = selecttone.PopupWindow(context, ArrayList(soundArray.asList())) { adapterView, itemView, position, id ->
                val fileName = soundArray[position]
                selecttone.text = fileName
                try {

                    // Position 0 previews the system default notification sound. Any other entry
                    // is looked up as a raw resource named after its lowercased text, so an entry
                    // "Bell" would resolve R.raw.bell.
                    if(position == 0) {
                        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        val mp = MediaPlayer.create(mActivity, uri)
                        mp.start()
                        // Each preview releases its own MediaPlayer when playback ends.
                        mp.setOnCompletionListener { it.release() }
                        // The tone is saved only after its preview starts, so any exception in
                        // lookup or playback skips saving, although the label was already changed
                        // above.
                        UserManager.get(context).tone = fileName
                    }else {
                        Log.e("fname", fileName.lowercase())
                        var mp = MediaPlayer.create(mActivity, mActivity.resources.getIdentifier(fileName.lowercase(), "raw", mActivity.packageName))
                        mp.start()
                        mp.setOnCompletionListener { it.release() }
                        UserManager.get(context).tone = fileName
                    }
                }catch(e: Exception){
                }

                podup?.dismiss()
            }
        }

        // Silent
        if(UserManager.get(context).dontDis){
            // The switch state lives in the Lottie progress: 0 is shown while do-not-disturb is on
            // and 0.5 while it is off.
            Aswitch.progress = 0f
        }else{
            Aswitch.progress = 0.5f
        }
        Aswitch.click {
            // When the flag is on, frames 0 to 0.5 play; when it is off, frames 0.5 to 1 play. The
            // stored flag is flipped only after the animation starts.
            if(UserManager.get(context).dontDis){
                Aswitch.setMinAndMaxProgress(0f, 0.5f)
                Aswitch.playAnimation()
            }else{
                Aswitch.setMinAndMaxProgress(0.5f, 1f)
                Aswitch.playAnimation()
            }
            UserManager.get(context).dontDis = !UserManager.get(context).dontDis
        }
        // From time
        fromTimeTxt.text = UserManager.get(context).startTime
        toTimeTxt.text = UserManager.get(context).endTime
        fromTime.click {
            // The picker opens at the current clock time rather than the stored value, in 24-hour
            // mode.
            val mcurrentTime = Calendar.getInstance()
            val hour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
            val minute = mcurrentTime.get(Calendar.MINUTE)
            val mTimePicker: TimePickerDialog
            mTimePicker = TimePickerDialog(context, R.style.TimeDialogTheme, TimePickerDialog.OnTimeSetListener { timePicker, selectedHour, selectedMinute ->
                fromTimeTxt.text = selectedHour.toString() + ":" + selectedMinute
                UserManager.get(context).startTime = selectedHour.toString() + ":" + selectedMinute
                toTimeTxt.text = ((selectedHour + 1) % 24).toString() + ":" + selectedMinute
                UserManager.get(context).endTime = ((selectedHour + 1) % 24).toString() + ":" + selectedMinute
            }, hour, minute, true)//Yes 24 hour time
            mTimePicker.setTitle(R.string.timePiker)
            mTimePicker.show()

        }

        // to time
        toTime.click {
            val mcurrentTime = Calendar.getInstance()
            val hour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
            val minute = mcurrentTime.get(Calendar.MINUTE)
            val mTimePicker: TimePickerDialog
            mTimePicker = TimePickerDialog(context, R.style.TimeDialogTheme, TimePickerDialog.OnTimeSetListener { timePicker, selectedHour, selectedMinute ->
                toTimeTxt.text = selectedHour.toString() + ":" + selectedMinute
                // The end time is set on its own, with no check against the start time, so a range
                // may cross midnight.
                UserManager.get(context).endTime = selectedHour.toString() + ":" + selectedMinute
            }, hour, minute, true)//Yes 24 hour time
            mTimePicker.setTitle(R.string.timePiker)
            mTimePicker.show()

        }


        // Each of these rows opens WebActivity through its own navigate method.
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
     * Opens the URL through an ACTION_VIEW intent started from the activity. Any exception, such
     * as ActivityNotFoundException when no app handles the link, is swallowed, so the click simply
     * does nothing.
     */
    fun openUrl(url: String){
        try {
            val myIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            context. startActivity(myIntent)
        }catch(e: Exception){

        }
    }

}
