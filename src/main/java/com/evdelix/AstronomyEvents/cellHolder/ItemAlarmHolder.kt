/*
 * Binds one alarm category to a list row: assigning category redraws the icon, name, hours-before
 * count and a Lottie switch, and sets two click handlers. Tapping the switch animates it, flips
 * isAlarm and saves the category through the controller, then shows a toast with the new state
 * once the save is done. Tapping the row opens an hour picker, and the chosen value is shown and
 * saved, after which alarm scheduling is started again.
 */
package com.evdelix.AstronomyEvents.cellHolder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.app.shfaa.ui.dialogs.HourDialog
import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.alarm.EventAlarmManager
import com.evdelix.AstronomyEvents.base.BaseActivity
import com.evdelix.AstronomyEvents.ext.setVectorDrawable
import com.evdelix.controllers.AlarmController
import com.evdelix.helpers.data.Category
import com.evdelix.helpers.extintions.setImageAssets

class ItemAlarmHolder(
        val mContext: BaseActivity,
        inflater: LayoutInflater,
        parent: ViewGroup,
        val controller: AlarmController
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_alarm, parent, false)) {
    val image = itemView.findViewById(R.id.image) as ImageView
    val name = itemView.findViewById(R.id.name) as TextView
    val aswitch = itemView.findViewById(R.id.Aswitch) as LottieAnimationView
    val hours = itemView.findViewById(R.id.hours) as TextView
    /**
     * The setter runs updateIU, so each new category redraws the row and replaces its listeners,
     * and the handlers change this same category object in place.
     */
    var category = Category()
        set(value) {
            field = value
            updateIU()
        }

    private fun updateIU() {
        hours.setVectorDrawable(R.drawable.ic_arrow_down, Gravity.END)
        image.setImageAssets("icons/" + category.imageName + ".png")
        name.text = category.name
        hours.text = category.hoursBefore.toString()

        // progress 0 shows the switch on, 0.5 shows it off
        if (category.isAlarm)
            aswitch.progress = 0f
        else
            aswitch.progress = 0.5f

        aswitch.setOnClickListener {
            // The animation segment is picked from the state before the flip: on plays 0 to 0.5,
            // ending at the off frame, and off plays the second half, 0.5 to 1.
            if (category.isAlarm) {
                aswitch.setMinAndMaxProgress(0f, 0.5f)
                aswitch.playAnimation()
            } else {
                aswitch.setMinAndMaxProgress(0.5f, 1f)
                aswitch.playAnimation()
            }

            // The flip comes before the save, so the toast in the callback reports the new state.
            category.isAlarm = !category.isAlarm
            controller.updateCat(category) {
                val message = mContext.getString(if (category.isAlarm) R.string.on else R.string.off)
                Toast.makeText(itemView.context, "${category.name} $message", Toast.LENGTH_SHORT).show()
            }
        }

        itemView.setOnClickListener {
            HourDialog(mContext, category.hoursBefore) {
                category.hoursBefore = it
                hours.text = category.hoursBefore.toString()
                controller.updateCat(category) {
                    EventAlarmManager(mContext).startAlarm()
                }
            }.showDialog()
        }
    }
}
