/*
 * Keeps a local database of event categories and of English and Arabic events in step with the
 * server, and reads events back from it. loadEvent compares the server's version with the saved
 * one and, when they differ or the database is empty, runs a chain of callbacks: getcat, then
 * geteventen, then geteventar, each starting the next once its rows are stored. The chain shares
 * newVersion, which the last step saves, and reports through onload, pairing onStart with an
 * onEnd. The other methods read events for a language or change the time or alarm flag of one
 * event.
 */
package com.evdelix.models.models

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.app.shfaa.Api.RetrofitCallBack
import com.evdelix.helpers.data.Category
import com.evdelix.helpers.data.Event
import com.evdelix.helpers.extintions.localMille
import com.evdelix.helpers.extintions.ankocommons.doAsync
import com.evdelix.helpers.logger.Log
import com.evdelix.helpers.managers.LangManager
import com.evdelix.helpers.managers.UserManager
import com.evdelix.models.api.Api
import com.evdelix.models.api.OnLoadData
import com.evdelix.models.database.AstronomyDb

import java.util.Calendar

import okhttp3.ResponseBody

import retrofit2.Call

class EventModel(val mContext: Context,val onload:OnLoadData) {
    /**
     * The server's version, saved once the refresh it started has stored every row.
     */
    private var newVersion = ""

    /**
     * Asks the server for its version and decides whether to refresh; a null body becomes the
     * string "null", which differs from any real saved version and so starts a refresh. Example:
     * saved "5", server "6" starts the chain.
     */
    fun loadEvent() {
        Api.Factory.get(mContext).getversion().enqueue(object : RetrofitCallBack<ResponseBody>() {
            override fun onSuccess(call: Call<ResponseBody>, response: ResponseBody?) {
                val v = UserManager.get(mContext).virtionNum
                var version = response?.string().toString()
                Log.e("loadEvent version", version, v)
                // both sides are always evaluated
                if ((v != version) or (AstronomyDb.getInstance(mContext).count == 0)) {
                    // onStart runs before the chain getcat, geteventen, geteventar. onEnd is
                    // reached at the end of that chain, or when a step of it fails.
                    onload.onStart()
                    getcat()
                    // The version is saved when the refresh finishes, so a failed step is
                    // retried at the next load.
                    newVersion = version
                } else {
                    onload.onEnd()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(call, t)
                Log.e("loadEvent version", "null", UserManager.get(mContext).virtionNum)
            }

        })
    }

    /**
     * Reads synchronously from the database in the current language, so it returns whatever the
     * last refresh stored.
     */
    fun loadData(f:(ArrayList<Event>)->Unit){
        f.invoke(getEvents(LangManager.Factory.get(mContext).lang))
    }


    /**
     * Clears the event table before the English rows go in, so the Arabic rows that geteventar
     * adds next sit beside them, told apart only by event_lang.
     */
    internal fun geteventen() {
        Api.Factory.get(mContext).geteventsen().enqueue(object : RetrofitCallBack<ArrayList<Event>>() {
            override fun onSuccess(call: Call<ArrayList<Event>>, response: ArrayList<Event>?) {
                // A null body stops the chain here and ends the load with what the database holds.
                if (response != null) {
                    AstronomyDb.getInstance(mContext).deleteAll(AstronomyDb.TABLE_EVENT)
                    InsertEvents(response, LangManager.LANGUAGE_ENGLISH) {
                        geteventar()
                    }
                } else onload.onEnd()
            }

            override fun onFailure(call: Call<ArrayList<Event>>, t: Throwable) {
                super.onFailure(call, t)
                // The load ends with what the database holds.
                onload.onEnd()
            }

        })
    }

    /**
     * Last step of the chain: only after the Arabic rows are stored is newVersion saved as the
     * current version.
     */
    internal fun geteventar() {
        Api.Factory.get(mContext).geteventsar().enqueue(object : RetrofitCallBack<ArrayList<Event>>() {
            override fun onSuccess(call: Call<ArrayList<Event>>, response: ArrayList<Event>?) {
                if (response != null) {
                    InsertEvents(response, LangManager.LANGUAGE_ARABIC) {
                        UserManager.get(mContext).virtionNum = newVersion
                        onload.onEnd()
                    }
                } else onload.onEnd()
            }

            override fun onFailure(call: Call<ArrayList<Event>>, t: Throwable) {
                super.onFailure(call, t)
                // The load ends with what the database holds.
                onload.onEnd()
            }

        })
    }

    /**
     * First step of the chain: it replaces the category table and then moves on to the English
     * events.
     */
    private fun getcat() {
        Api.Factory.get(mContext).getcategories().enqueue(object : RetrofitCallBack<ArrayList<Category>>() {
            override fun onSuccess(call: Call<ArrayList<Category>>, response: ArrayList<Category>?) {
                if (response != null) {
                    AstronomyDb.getInstance(mContext).deleteAll(AstronomyDb.TABLE_CAT)

                    InsertCat(response) {
                        geteventen()
                    }
                } else onload.onEnd()
            }

            override fun onFailure(call: Call<ArrayList<Category>>, t: Throwable) {
                super.onFailure(call, t)
                // The load ends with what the database holds.
                onload.onEnd()
            }

        })

    }

    /**
     * Inserts on a background thread and calls f on that thread once every category is written, so
     * the next step of the chain starts from there.
     */
    fun InsertCat(cats: ArrayList<Category>, f: () -> Unit) {
        doAsync {
            for (cat in cats) {

                var values = ContentValues()
                values.put(AstronomyDb.raw_category_id, cat.categoryID)
                values.put(AstronomyDb.raw_image_name, cat.imageName)
                values.put(AstronomyDb.raw_name_ar, cat.nameAr)
                values.put(AstronomyDb.raw_name_en, cat.nameEn)
                // Gives each category a setting row as well, with zero hours before and the alarm
                // on.
                insertSetting(cat.categoryID)
                Log.e("InsertCat", "${AstronomyDb.getInstance(mContext).InsertQueryById(
                        AstronomyDb.TABLE_CAT, values
                )}")
            }
            f.invoke()
        }
    }

    /**
     * Writes one setting row for a category: no hours of lead time and the alarm on (1).
     */
    internal fun insertSetting(catId: Int) {
        var values = ContentValues()
        values.put(AstronomyDb.raw_category_id, catId)
        values.put(AstronomyDb.hours_before, 0)
        values.put(AstronomyDb.raw_alarm, 1)
        Log.e("InsertSting", "${AstronomyDb.getInstance(mContext).InsertQueryById(
                AstronomyDb.TABLE_SEETING, values
        )}")
    }

    /**
     * Records the device's time zone id, then stores each event on a background thread, tagged
     * with lang and with a time in milliseconds read from its date string as GMT. f runs after the
     * last row is written.
     */
    fun InsertEvents(events: ArrayList<Event>, lang: String, f: () -> Unit) {
        UserManager.get(mContext).localTZ = Calendar.getInstance().timeZone.id
        doAsync {
            for (e in events) {
                val values = ContentValues()
                values.put(AstronomyDb.raw_date, e.date)
                values.put(AstronomyDb.raw_display_format, e.displayFormat)
                values.put(AstronomyDb.raw_event_category_id, e.eventCategoryID)
                values.put(AstronomyDb.raw_event_id, e.eventID)
                values.put(AstronomyDb.raw_event_name, e.eventName)
                values.put(AstronomyDb.raw_event_sub_category_id, e.eventSubCategoryID)
                values.put(AstronomyDb.raw_event_lang, lang)
                val timeInMillis = e.date.localMille("dd-MM-yyyy HH:mm", "GMT")
                values.put(AstronomyDb.raw_timemille, timeInMillis)
                // Events more than one second in the past are stored as already sounded. Example:
                // with now at 1,000,000 ms, an event at 999,500 is above 999,000 and gets 0; one
                // at 998,000 gets 1.
                if (timeInMillis > (System.currentTimeMillis() - 1000)) {
                    values.put(AstronomyDb.raw_isSounded, 0)
                } else {
                    values.put(AstronomyDb.raw_isSounded, 1)
                }
                AstronomyDb.getInstance(mContext).InsertQueryById(
                        AstronomyDb.TABLE_EVENT, values
                )
            }
            f()
        }

    }


    /**
     * Recomputes the stored milliseconds from a new date string, read the same way as in
     * InsertEvents. It changes every row with this event id, whatever its language.
     */
    fun updateEventTime(id: Int, date: String) {
        val values = ContentValues()
        values.put(AstronomyDb.raw_timemille, date.localMille("dd-MM-yyyy HH:mm", "GMT"))
        AstronomyDb.getInstance(mContext).UpdateNonQuery(
                AstronomyDb.TABLE_EVENT,
                values,
                AstronomyDb.raw_event_id + "= " + "'" + id + "'"
        )
    }

    /**
     * Marks every row with this event id as sounded, so it is treated like a past event.
     */
    fun updateEventSounded(id: Int) {
        val values = ContentValues()
        values.put(AstronomyDb.raw_isSounded, 1)
        AstronomyDb.getInstance(mContext).UpdateNonQuery(
                AstronomyDb.TABLE_EVENT,
                values,
                AstronomyDb.raw_event_id + "= " + "'" + id + "'"
        )
    }

    /**
     * Returns the events of one language, joined to their categories. Because the join is a left
     * join, an event whose category is missing is still returned, with a null image and category
     * name. A null cursor gives an empty list.
     */
    fun getEvents(lang: String): ArrayList<Event> {
        val events = ArrayList<Event>()
        val query = "select event.* ,categories.* from event\n" +
                "left join categories ON event.event_category_id = categories.category_id\n" +
                " where event.event_lang ='$lang'"

        val cursor: Cursor? = AstronomyDb.getInstance(mContext).ReturnQueryByCursor(query)

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val eventId = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_id))
                    val EventCategoryID = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_category_id))
                    val eventName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_name))
                    val date = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_date))
                    val displayFormat = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_display_format))
                    val eventSubCategoryID = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_sub_category_id))
                    val imageName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_image_name))
                    // The category name is English by default and is replaced by the Arabic one
                    // only for Arabic.
                    var catName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_en))

                    if (lang == LangManager.LANGUAGE_ARABIC) {
                        catName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_ar))
                    }
                    val timeInMillis = cursor.getLong(cursor.getColumnIndex(AstronomyDb.raw_timemille))

                    val oneEvent = Event(
                            eventId,
                            eventName,
                            EventCategoryID,
                            date,
                            displayFormat,
                            eventSubCategoryID,
                            catName,
                            timeInMillis,
                            imageName
                    )

                    events.add(oneEvent)

                } while (cursor.moveToNext())
            }
        }
        cursor?.close()
        return events
    }

}
