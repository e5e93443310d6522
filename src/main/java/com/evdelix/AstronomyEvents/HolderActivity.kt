/*
 * Shows the alerts screen. It is a NavActivity that builds an AlarmViewPresenter over its
 * container FrameLayout and shows it straight away. Other activities open it through navigate.
 */
package com.evdelix.AstronomyEvents

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.evdelix.AstronomyEvents.base.NavActivity
import com.evdelix.AstronomyEvents.presenters.AlarmViewPresenter

class HolderActivity : NavActivity() {
    lateinit var alarmView: AlarmViewPresenter




    override fun getLayRes(): Int {
        return R.layout.activity_holder

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        alarmView = AlarmViewPresenter(this, findViewById<FrameLayout>(R.id.container))
        setTitle(R.string.Alerts)


        alarmView.show { }

    }


    override fun withHomeUp(): Boolean {
        return true

    }

    companion object {
        /**
         * Starts an explicit intent with no extras or flags, so onCreate always shows the alerts
         * view.
         */
        fun navigate(activity: AppCompatActivity) {
            val intent = Intent(activity, HolderActivity::class.java)

            activity.startActivity(intent)
        }


    }
}
