/*
 * Shows a dialog where the user raises or lowers an hour count that starts at mCathours, then
 * passes the final count to onDone. The init block inflates the layout and wires the buttons;
 * showDialog must then be called to display it. The count is kept only as the hours TextView text.
 */
package com.app.shfaa.ui.dialogs

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evdelix.AstronomyEvents.base.BaseActivity
import com.evdelix.AstronomyEvents.dialogs.BaseDialog
import com.gardetix.AstronomyEvents.R

class HourDialog(val mContext: BaseActivity, mCathours: Int, onDone: (value: Int) -> Unit) {
    private var dialog: BaseDialog
    val view : View
    val plusH : TextView
    val hours : TextView
    val minsH : TextView
    init {
        val inflater = LayoutInflater.from(mContext)
        dialog = BaseDialog().Title(R.string.hour_title)
        view = inflater.inflate(R.layout.hour_dialog,null,false)
        plusH = view.findViewById(R.id.plusH)
        hours = view.findViewById(R.id.hours)
        minsH = view.findViewById(R.id.minsH)
        hours.setText(mCathours.toString())
        dialog.setOnPresent {
            it.removeAllViews()
            it.addView(view)
        }
        plusH.setOnClickListener {
            val texValue = hours.text.toString().toInt()
            hours.setText("${(texValue+1)}")
        }
        minsH.setOnClickListener {
            var texValue = hours.text.toString().toInt()
            // Decrementing stops at zero: 1 becomes 0, but 0 stays 0.
            if (texValue > 0)
            hours.setText("${(--texValue)}")
        }
        dialog.onDoneClick {
            onDone.invoke(hours.text.toString().toInt())
        }
    }
    fun showDialog(){
        dialog.show(mContext)
    }
}
