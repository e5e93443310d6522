package com.gardetix.astronomy_events.dialogs.progress

import android.os.Handler
import com.gardetix.astronomy_events.R
import com.gardetix.astronomy_events.base.BaseActivity

object ProgressD {

    private var mProgressDialog: AnimatedProgressDialog? = null
    private lateinit var mMessage: String
    private var showCount = 0
    // Counts the dialogs shown, so a timeout acts only on the dialog it was set for.
    private var shown = 0
    private val MaxTime = 60000


    fun showPD(nContext: BaseActivity<*>, mass: Int = R.string.loading) {
        mMessage = nContext.resources.getString(mass)
        showPD(nContext, mMessage)
    }

    fun showPD(nContext: BaseActivity<*>?, mass: String) {
        // The same message is already on screen, so this returns before showCount++ and the
        // repeated call needs no matching stopLoad.
        if (mProgressDialog != null) if (mProgressDialog!!.isShowing) if (mass == mMessage) return

        mMessage = mass

        // This is counted even when nContext is null, so such a call still needs a stopLoad to
        // balance it.
        showCount++
        if (nContext == null) return
        nContext.runOnUiThread {
            try {
                // A dialog with another message gives way to the new one, so only one stays on
                // screen.
                mProgressDialog?.dismiss()
                mProgressDialog = AnimatedProgressDialog()
                mProgressDialog!!.setMessage(mMessage)
                mProgressDialog!!.isCancelable = false
                val ft = nContext.supportFragmentManager.beginTransaction()
                ft.add(mProgressDialog!!, "loading")
                ft.commitAllowingStateLoss()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        val hand = Handler()
        // This is a timeout after MaxTime (60000 ms). Unless another dialog was shown since, it
        // dismisses the dialog whatever showCount is and leaves the count unchanged.
        val timed = ++shown
        hand.postDelayed({
            if (timed == shown && mProgressDialog != null) {
                if (mProgressDialog!!.isShowing) {
                    try {
                        mProgressDialog!!.dismiss()
                        mProgressDialog = null
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
            }
        }, MaxTime.toLong())
    }


    fun stopLoad() {
        --showCount
        try {
            if (mProgressDialog != null)
                // Only the last outstanding stopLoad dismisses. For example, two showPD calls need
                // two stopLoad calls.
                if (showCount < 1) {
                    mProgressDialog!!.dismiss()
                    mProgressDialog = null
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    fun getmProgressDialog(): AnimatedProgressDialog? {
        return mProgressDialog
    }

    fun stopProgressDialog() {
        stopLoad()
    }
}
