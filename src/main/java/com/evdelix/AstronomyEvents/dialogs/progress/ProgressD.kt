package com.evdelix.AstronomyEvents.dialogs.progress

import android.os.Handler

import androidx.fragment.app.FragmentTransaction

import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.base.BaseActivity

object ProgressD {
    private lateinit var mMessage: String
    private var mProgressDialog: AnimatedProgressDialog? = null
    /**
     * Outstanding showPD calls; stopLoad dismisses only once this falls below 1.
     */
    private var showCount = 0
    /**
     * Counts the dialogs shown, so a timeout acts only on the dialog it was set for.
     */
    private var shown = 0
    private const val MaxTime = 60 * 1000

    fun showPD(nContext: BaseActivity, mass: Int = R.string.loading) {
        val string = nContext.resources.getString(mass)
        mMessage = string
        showPD(nContext, string)
    }

    fun showPD(nContext: BaseActivity?, mass: String) {
        // mMessage is always set before a dialog exists, so this lateinit read never fails. A
        // repeat of the same message returns without counting.
        if (mProgressDialog?.isShowing == true) {
            if (mass == mMessage) return
        }
        mMessage = mass
        // Counted even when nContext is null and no dialog is shown.
        showCount++
        nContext ?: return
        nContext.runOnUiThread { addDialog(nContext) }
        // dismiss automatically after MaxTime in case it is never stopped, unless another dialog
        // was shown since
        val timed = ++shown
        Handler().postDelayed({ if (timed == shown) dismissOnTimeout() }, MaxTime.toLong())
    }

    private fun addDialog(activity: BaseActivity) {
        try {
            // A dialog with another message gives way to the new one, so only one stays on screen.
            mProgressDialog?.dismiss()
            mProgressDialog = AnimatedProgressDialog()
            mProgressDialog!!.setMessage(mMessage)
            mProgressDialog!!.setCancelable(false)
            val ft: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
            ft.add(mProgressDialog!!, "loading")
            // Allows the dialog to be added after the activity state has been saved instead of
            // throwing.
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Timeout dismissal ignores and leaves showCount unchanged.
     */
    private fun dismissOnTimeout() {
        if (mProgressDialog?.isShowing == true) {
            try {
                mProgressDialog!!.dismiss()
                mProgressDialog = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun stopLoad() {
        showCount--
        try {
            if (mProgressDialog != null && showCount < 1) {
                mProgressDialog!!.dismiss()
                mProgressDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getmProgressDialog(): AnimatedProgressDialog? {
        return mProgressDialog
    }

    fun stopProgressDialog() {
        stopLoad()
    }
}
