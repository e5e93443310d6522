/*
 * Lets the user pick a whole number of hours in a dialog and hands the result back through a
 * callback. The constructor inflates the layout, seeds the counter with the given value, wires the
 * plus and minus buttons to the displayed number and registers the done handler. showDialog then
 * presents the dialog.
 */
package com.gardetix.astronomy_events.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gardetix.astronomy_events.R
import com.gardetix.astronomy_events.base.BaseActivity

class HourDialog(context: BaseActivity<*>, mCathours: Int, onDone: (Int) -> Unit) {
    private var dialog: BaseDialog
    val view: View
    val plusH: TextView
    val hours: TextView
    val minsH: TextView
    val mContext = context

    init {
        val inflater = LayoutInflater.from(context)
        dialog = BaseDialog().Title(R.string.hour_title)
        view = inflater.inflate(R.layout.hour_dialog, null, false)
        plusH = view.findViewById(R.id.plusH)
        hours = view.findViewById(R.id.hours)
        minsH = view.findViewById(R.id.minsH)

        hours.text = mCathours.toString()
        // The container is emptied first, so presenting the dialog again never shows the view
        // twice, and the view leaves the container of an earlier showing.
        dialog.setOnPresent { l ->
            l.removeAllViews()
            (view.parent as? ViewGroup)?.removeView(view)
            l.addView(view)
        }
        plusH.setOnClickListener {
            val h = hours.text.toString().toInt()
            hours.text = (h + 1).toString()
        }
        minsH.setOnClickListener {
            val h = hours.text.toString().toInt()
            // The count stops at zero, so it never goes negative. Increments have no upper limit.
            if (h > 0)
                hours.text = (h - 1).toString()

        }
        dialog.onDoneClick {
            // The chosen value is read back from the displayed text, which only ever holds
            // integers written here.
            onDone(hours.text.toString().toInt())
        }
    }

    fun showDialog() {
        dialog.show(mContext)
    }

}
