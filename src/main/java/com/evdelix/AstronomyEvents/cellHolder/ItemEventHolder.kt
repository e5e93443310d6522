/*
 * Binds one event to a list row: setting mEvent fills the icon, name, category, a short date and,
 * when the event has a time format, a GMT time, and makes the row open the event's subcategory in
 * WebActivity. GroupBy decides whether the date block is shown, and it is read only while binding,
 * so it must be set before mEvent.
 */
package com.evdelix.AstronomyEvents.cellHolder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.WebActivity
import com.evdelix.AstronomyEvents.base.BaseActivity
import com.evdelix.AstronomyEvents.ext.hide
import com.evdelix.AstronomyEvents.ext.show
import com.evdelix.controllers.EventViewType
import com.evdelix.helpers.data.EventData
import com.evdelix.helpers.extintions.formatDate
import com.evdelix.helpers.extintions.setImageAssets

class ItemEventHolder(view: View, val context: BaseActivity) : RecyclerView.ViewHolder(view) {
    val eventIcon: ImageView = view.findViewById(R.id.eventIcon)
    val eventName: TextView = view.findViewById(R.id.eventName)
    val catName: TextView = view.findViewById(R.id.catName)
    val eventDateLay = view.findViewById(R.id.eventDateLay) as LinearLayout
    val eventDate = eventDateLay.findViewById(R.id.eventDate) as TextView

    val eventTimeLay = view.findViewById(R.id.eventTimeLay) as LinearLayout
    val eventTime = eventTimeLay.findViewById(R.id.eventTime) as TextView

    var mEvent: EventData? = null
        set(value) {
            field = value
            updateView()
        }

    var GroupBy: EventViewType? = null

    private fun updateView() {
        eventIcon.setImageAssets("icons/${mEvent?.imageName}.png")
        eventName.text = mEvent?.eventName
        catName.text = mEvent?.categoryName
        // The date text is parsed with the pattern dd-MM-yyyy HH:mm and shown as MMM dd, the month
        // abbreviation followed by the day.
        eventDate.text = mEvent?.date?.formatDate("dd-MM-yyyy HH:mm", "MMM dd")

        // a display format of "xx" means the event has no time to show
        if (mEvent?.displayFormat != "xx") {
            eventTimeLay.show()
            // displayFormat also serves as the time pattern, applied in GMT, and a null format
            // leaves the time text empty.
            eventTime.text = mEvent?.displayFormat?.let {
                mEvent?.date?.formatDate("dd-MM-yyyy HH:mm", it, "GMT")
            }
        } else
            eventTimeLay.hide()

        // Day grouping hides the date on each row, and a null GroupBy leaves the block as it was,
        // which carries over to recycled rows.
        when (GroupBy) {
            EventViewType.BY_DAY -> {
                eventDateLay.hide()
            }
            EventViewType.BY_MONTH, EventViewType.BY_CAT -> {
                eventDateLay.show()
            }
            else -> {}
        }
        itemView.setOnClickListener {
            WebActivity.navigateCat(context, mEvent?.eventSubCategoryID, mEvent?.categoryName)
        }
    }
}
