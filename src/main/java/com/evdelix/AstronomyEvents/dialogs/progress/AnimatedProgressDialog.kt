/*
 * Shows a modal dialog with a Lottie animation and a text message while work runs. The message is
 * read once, when the view is created, so setMessage must be called before the dialog is shown to
 * change the text. Failures in dismiss are printed and not rethrown.
 */
package com.evdelix.AstronomyEvents.dialogs.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.evdelix.AstronomyEvents.R

class AnimatedProgressDialog : DialogFragment() {
    /**
     * Shown when setMessage is never called before the view is built.
     */
    private var message: CharSequence = "Loading"

    /**
     * This is false while the fragment has no dialog yet, not only after the dialog is hidden.
     */
    val isShowing: Boolean
        get() = dialog != null && dialog!!.isShowing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {

        val v = inflater.inflate(R.layout.progress_dialog, container)

        dialog?.setCanceledOnTouchOutside(false)
        initMessage(v)

        val ani = v.findViewById<LottieAnimationView>(R.id.animationView)
        // Flips the sign of the animation speed, so the animation plays backward.
        ani.reverseAnimationSpeed()
        return v
    }

    fun setMessage(message: CharSequence) {
        this.message = message
    }

    private fun initMessage(v: View) {
        val mMessage = v.findViewById<TextView>(R.id.message)
        // An empty message leaves the text the layout already gives the view.
        if (message.isNotEmpty()) {
            mMessage.text = message
        }
    }

    override fun dismiss() {
        // Any exception from the base dismiss is printed here, so callers never see it.
        try {
            super.dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
