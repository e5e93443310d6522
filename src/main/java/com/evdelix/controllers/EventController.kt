/*
 * Loads astronomy events through EventModel and groups them for display by day, month or category.
 * loadEvent stores the view type and the OnLoadEvent listener, then asks the model to load. The
 * model's onEnd callback triggers fetchEvents, which refills the shared events list, regroups it,
 * passes the map to the listener and hides the loading state. If no listener is set when the model
 * calls back, the safe calls skip every UI update.
 */
package com.evdelix.controllers

import android.content.Context

import com.evdelix.controllers.callbacks.OnLoadEvent
import com.evdelix.helpers.data.Event
import com.evdelix.helpers.data.EventData
import com.evdelix.helpers.extintions.arabicToDecimal
import com.evdelix.models.api.OnLoadData
import com.evdelix.models.database.AstronomyDb
import com.evdelix.models.models.EventModel

import java.text.SimpleDateFormat
import java.util.Calendar

class EventController(val mContext: Context) {
    companion object {
        val DAY_FORMAT = "EEE dd MMM yyyy"
        val MONTH_FORMAT = "MMM yyyy"
    }

    /**
     * The callback reads loading, which is declared further down; this works because loading is
     * read only when the model invokes the callback.
     */
    var model: EventModel = EventModel(mContext, object : OnLoadData {
        override fun onStart() {
            loading?.showLoad()
        }

        override fun onEnd() {
            fetchEvents()
        }
    })
    var loading: OnLoadEvent? = null
    var events = arrayListOf<Event>()
    var type: EventViewType = EventViewType.BY_DAY

    private fun fetchEvents() = model.loadData {
        events.clear()
        events.addAll(it)
        loading?.loadView(getEventByType(), type)
        loading?.hideLoad()
    }

    fun getEvents(f: (ArrayList<Event>) -> Unit) =
        model.loadData(f)

    fun updateEventTime(id: Int, date: String) =
        model.updateEventTime(id, date)

    fun updateEventSounded(id: Int) =
        model.updateEventSounded(id)

    /**
     * Under BY_DAY, two events whose timestamps fall on the same calendar day get the same
     * formatted day key and share one list. Null category names become an empty string, so under
     * BY_CAT they form a single group.
     */
    fun getEventByType(): Map<String, List<EventData>> {
        return events.map {
            EventData(
                it.eventID,
                it.eventName,
                it.eventCategoryID,
                it.date,
                it.displayFormat,
                it.eventSubCategoryID,
                it.categoryName?:"",
                it.timemille,
                it.imageName?:"",
                month = getMonth(it.timemille),
                day = getDay(it.timemille)
            )
        }.groupBy { if (type == EventViewType.BY_DAY) it.day else if (type == EventViewType.BY_MONTH) it.month else it.categoryName }
    }

     fun getDay(mille: Long): String {
        val c = Calendar.getInstance()
        c.timeInMillis = mille
        val format = SimpleDateFormat(DAY_FORMAT).format(c.time)
        return format.arabicToDecimal()

    }

     fun getMonth(mille: Long?): String {
        val c = Calendar.getInstance()
        // mille must be non-null, because the !! throws otherwise.
        c.timeInMillis = mille!!
        val format = SimpleDateFormat(MONTH_FORMAT).format(c.time)
        return format.arabicToDecimal()
    }

    val isDataLoaded: Boolean
        get() = AstronomyDb.getInstance(mContext).count > 0

    fun loadEvent(type: EventViewType, loading: OnLoadEvent) {
        this.type = type
        this.loading = loading
        this.loading!!.showLoad()
        model.loadEvent()
    }
}
