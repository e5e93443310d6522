/*
 * Runs the main screen. Four presenters share one container view, and the bottom navigation
 * listener swaps which one is shown. Selecting events shows the filter button, expands the toolbar
 * and clears the container margin. The other tabs hide the filter, collapse the toolbar and push
 * the container down by the status bar height. onCreate sets the window flags, layout, splash
 * video, margins and presenters in that order. Both onCreate and onNewIntent pass their intent to
 * openType, so a news extra can switch tabs whether the activity is new or already running.
 */
package com.evdelix.AstronomyEvents

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.evdelix.AstronomyEvents.base.BaseActivity
import com.evdelix.AstronomyEvents.ext.click
import com.evdelix.AstronomyEvents.ext.collapseHeight
import com.evdelix.AstronomyEvents.ext.expandHeight
import com.evdelix.AstronomyEvents.ext.hide
import com.evdelix.AstronomyEvents.ext.hideFade
import com.evdelix.AstronomyEvents.ext.setMarg
import com.evdelix.AstronomyEvents.ext.show
import com.evdelix.AstronomyEvents.presenters.CrescentViewPresenter
import com.evdelix.AstronomyEvents.presenters.EventViewPresenter
import com.evdelix.AstronomyEvents.presenters.NewsPresenter
import com.evdelix.AstronomyEvents.presenters.OtherViewPresenter
import com.evdelix.helpers.extintions.getNavHeight
import com.evdelix.helpers.extintions.getStatusBarHeight
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Key and value pair read by openType. Only an exact match of the TYPE extra to NEWS
         * selects the news tab, and a missing extra changes nothing.
         */
        val TYPE = "type"
        val NEWS= "NEWS"
    }

    lateinit var eventView: EventViewPresenter
    lateinit var crescentView: CrescentViewPresenter
    lateinit var otherView: OtherViewPresenter
    lateinit var newsView: NewsPresenter

    // Returns true for the four known ids so the bar marks that item as selected. Any other id
    // returns false and leaves the current selection and view untouched.
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.events -> {

                filter.show()
                toolbar.expandHeight { }
                container.setMarg(0, 0, 0, 0)

                eventView.show { }

                return@OnNavigationItemSelectedListener true
            }

            R.id.moons -> {
                filter.hide()
                toolbar.collapseHeight { }
                container.setMarg(0, getStatusBarHeight(), 0, 0)

                crescentView.show { }

                return@OnNavigationItemSelectedListener true
            }


            R.id.news -> {
                filter.hide()
                toolbar.collapseHeight { }
                container.setMarg(0, getStatusBarHeight(), 0, 0)


                newsView.show { }


                return@OnNavigationItemSelectedListener true
            }


            R.id.settings -> {
                filter.hide()
                toolbar.collapseHeight { }
                container.setMarg(0, getStatusBarHeight(), 0, 0)


                otherView.show { }

                return@OnNavigationItemSelectedListener true
            }

            else -> return@OnNavigationItemSelectedListener false


        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Lets the window draw behind the status and navigation bars. This is why the toolbar
            // and navigation bar get explicit inset margins below.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        setContentView(R.layout.activity_main)
        slpash(savedInstanceState)

        toolbar.setMarg(0, getStatusBarHeight(), 0, 0)
        toolbar.setTitle(R.string.app_name)

        navigation.setMarg(0, 0, 0, getNavHeight())
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        navigation.isItemHorizontalTranslationEnabled = false
        navigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED

        // All presenters must exist before openType runs, because setting selectedItemId fires the
        // listener, which calls newsView.show on a lateinit field.
        eventView = EventViewPresenter(this, container)
        eventView.show { }
        crescentView = CrescentViewPresenter(this, container)
        otherView = OtherViewPresenter(this, container)



        newsView = NewsPresenter(this, container)






        checkNet()

        filter.click {
            eventView.showFilter()

        }

        openType(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openType(intent)
    }

    // A push opened with TYPE = NEWS shows the news tab.
    private fun openType(intent: Intent) {
        if (intent.getStringExtra(TYPE) == NEWS) navigation.selectedItemId = R.id.news

    }

    // Plays the splash video only on a fresh start. When the activity is restored from saved
    // state, the let branch does nothing.
    private fun slpash(savedInstanceState: Bundle?) {
        savedInstanceState?.let {

        } ?: let {

            setbgVid()
        }
    }

    private fun setbgVid() {
        try {
            mVideoView.setRawData(R.raw.bg)

            mVideoView.setVolume(0f, 0f)
            // Playing once rather than looping lets the completion listener fire and fade out the
            // splash.
            mVideoView.isLooping =false

            // Playback starts and the video view becomes visible only after preparation finishes.
            mVideoView.prepare {
                mVideoView.start()
                mVideoView.show()

            }

            mVideoView.setOnCompletionListener {
                splash.hideFade()
            }



        } catch (e: Exception) {

        }

    }
}
