/*
 * Keeps a local database of event categories and events in step with a remote service, and reads
 * events back for one language. loadEvent compares the server version with the stored one and, if
 * they differ or the database is empty, runs a callback chain: categories are replaced, then
 * English events replace the event table, then Arabic events are appended. Each insert batch runs
 * in the background and starts the next request when it is done. The field newVersion carries the
 * server version through the chain and is written to UserManager only at the end. onload gets
 * onStart when a refresh begins and onEnd whenever it stops.
 */
package com.gardetix.models.models

import android.content.ContentValues
import android.content.Context
import com.gardetix.helpers.data.Category
import com.gardetix.helpers.data.Event
import com.gardetix.helpers.extintions.localMille
import com.gardetix.helpers.extintions.ankocommons.doAsync
import com.gardetix.helpers.logger.Log
import com.gardetix.helpers.managers.LangManager
import com.gardetix.helpers.managers.UserManager
import com.gardetix.models.api.Api
import com.gardetix.models.api.OnLoadData
import com.gardetix.models.api.RetrofitCallBack
import com.gardetix.models.database.AstronomyDb
import java.util.ArrayList
import java.util.Calendar
import okhttp3.ResponseBody
import retrofit2.Call

class EventModel(val mContext: Context ,val onload : OnLoadData) {

    // The server's version, saved once the refresh it started has stored every row.
    private var newVersion = ""

    // Reloads categories and events when the server version changed or the database is empty
    fun loadEvent() {
        Api.get(mContext).getversion().enqueue(object : RetrofitCallBack() {
            override fun onSuccess(call: Call<*>, response: Any?) {
                val oldversion = UserManager.get(mContext).virtionNum
                // A null body goes through `?.let` as null and then `toString()`, so the version
                // becomes the text "null". That text is compared with the stored version like any
                // other value.
                val newversion = response?.let { (response as ResponseBody).string() }.toString()
                Log.e("loadEvent version", newversion, oldversion)
                // `Boolean.or` does not short-circuit, so the row count is queried even when the
                // versions already differ.
                if ((newversion != oldversion).or(AstronomyDb.getInstance(mContext).count==0)) {
                    onload.onStart()
                    // getcat only enqueues a request and returns, so the version assignment below
                    // runs right after this call.
                    getcat()
                    // The version is saved when the chain finishes, so a failed step is retried at
                    // the next load.
                    newVersion = newversion
                } else {
                    onload.onEnd()
                }
            }

            // When the version request fails, the stored version is only logged and no refresh is
            // started.
            override fun onFailure(call: Call<*>, t: Throwable) {
                super.onFailure(call, t)

                val oldversion = UserManager.get(mContext).virtionNum
                Log.e("loadEvent version", "null", oldversion)
            }
        })
    }

   /**
    * The query runs on the caller's thread, using the current language from LangManager.
    */
   fun loadData(f:(events:ArrayList<Event>)->Unit){
        LangManager.Factory.get(mContext).lang.let { lang->
            f(getEvents(lang))
        }
    }


    private fun geteventen() {
        Api.get(mContext).geteventsen().enqueue(object : RetrofitCallBack() {
            override fun onSuccess(call: Call<*>, response: Any?) {
                @Suppress("UNCHECKED_CAST")
                val events = response as ArrayList<Event>?
                if(events!=null){
                    // Only this English step clears the event table, so the Arabic rows added next
                    // sit beside the English ones and are told apart by raw_event_lang.
                    AstronomyDb.getInstance(mContext).deleteAll(AstronomyDb.TABLE_EVENT)
                    InsertEvents(events ,"en" ){
                        geteventar()
                    }
                } else onload.onEnd()
            }

            override fun onFailure(call: Call<*>, t: Throwable) {
                super.onFailure(call, t)
                // The load ends with what the database holds.
                onload.onEnd()
            }
        })
    }

    private fun geteventar() {
        Api.get(mContext).geteventsar().enqueue(object : RetrofitCallBack() {
            override fun onSuccess(call: Call<*>, response: Any?) {
                @Suppress("UNCHECKED_CAST")
                val events = response as ArrayList<Event>?
                if(events!=null){
                    InsertEvents(events ,"ar" ){
                        // The server version is stored only after the Arabic rows are written, so
                        // it is never saved after a partial refresh.
                        UserManager.get(mContext).virtionNum = newVersion
                        onload.onEnd()
                    }
                } else onload.onEnd()
            }

            override fun onFailure(call: Call<*>, t: Throwable) {
                super.onFailure(call, t)
                // The load ends with what the database holds.
                onload.onEnd()
            }
        })
    }
    /**
     * This starts the chain getcat, then geteventen, then geteventar, then onload.onEnd. A failure
     * or null body at any step stops the chain and calls onEnd.
     */
    private fun getcat() {
        Api.get(mContext).getcategories().enqueue(object : RetrofitCallBack() {
            override fun onSuccess(call: Call<*>, response: Any?) {
                @Suppress("UNCHECKED_CAST")
                val cats = response as ArrayList<Category>?
               if(cats!=null){

                   AstronomyDb.getInstance(mContext).deleteAll(AstronomyDb.TABLE_CAT)
                    InsertCat(cats){
                        geteventen()
                    }
                } else onload.onEnd()
            }

            override fun onFailure(call: Call<*>, t: Throwable) {
                super.onFailure(call, t)
                // The load ends with what the database holds.
                onload.onEnd()
            }
        })
    }
     /**
      * The loop and `f` both run inside doAsync, so the next request in the chain is enqueued from
      * the background thread after every category is inserted.
      */
     fun InsertCat(cats: ArrayList<Category>,f:()->Unit) {
        doAsync {
            for (cat: Category in cats) {
                ContentValues().apply {
                    put(AstronomyDb.raw_category_id, cat.categoryID)
                    put(AstronomyDb.raw_image_name, cat.imageName)
                    put(AstronomyDb.raw_name_ar, cat.nameAr)
                    put(AstronomyDb.raw_name_en, cat.nameEn)
                    // Each category also gets a settings row with hours_before 0 and alarm 1.
                    // getcat clears only TABLE_CAT, so the settings table is not emptied before
                    // these inserts.
                    insertSetting(cat.categoryID)
                    Log.e("InsertCat" , "" + AstronomyDb.getInstance(mContext).InsertQueryById(AstronomyDb.TABLE_CAT, this))
                }
            }
            f()
        }
    }

    private fun insertSetting(catId: Int) {
        ContentValues().apply {
            put(AstronomyDb.raw_category_id, catId)
            put(AstronomyDb.hours_before, 0)
            put(AstronomyDb.raw_alarm, 1)
            Log.e("InsertSting" , "" + AstronomyDb.getInstance(mContext).InsertQueryById(AstronomyDb.TABLE_SEETING, this))
        }
    }

      fun InsertEvents(events: ArrayList<Event>,lang: String,f:()->Unit) {
          // The device's current time-zone id is recorded on the calling thread, before any rows
          // are written.
          UserManager.get(mContext).setLocalTZ(Calendar.getInstance().timeZone.id)
        doAsync {
            for (event: Event in events) {
                ContentValues().apply {
                    put(AstronomyDb.raw_date, event.date)
                    put(AstronomyDb.raw_display_format, event.displayFormat)
                    put(AstronomyDb.raw_event_category_id, event.eventCategoryID)
                    put(AstronomyDb.raw_event_id, event.eventID)
                    put(AstronomyDb.raw_event_name, event.eventName)
                    put(AstronomyDb.raw_event_sub_category_id, event.eventSubCategoryID)
                    put(AstronomyDb.raw_event_lang, lang)
                    // The date text is read as "dd-MM-yyyy HH:mm" in GMT and turned into epoch
                    // milliseconds. The same conversion is used in updateEventTime.
                    val time =event.date.localMille(fromFormat = "dd-MM-yyyy HH:mm",fromTimezone = "GMT")
                    put(AstronomyDb.raw_timemille, time)
                    // Events already in the past are stored as sounded
                     if(time > System.currentTimeMillis() - 1000)
                         put(AstronomyDb.raw_isSounded, 0)
                    else
                        put(AstronomyDb.raw_isSounded, 1)
                    AstronomyDb.getInstance(mContext).InsertQueryById(AstronomyDb.TABLE_EVENT, this)
                }
            }
        f()
        }
    }

    /**
     * Only the millisecond column changes; raw_date and the isSounded flag keep their values. The
     * filter has no language condition, so the English and Arabic rows that share this event id
     * are both updated.
     */
    fun updateEventTime(id:Int,date: String){
        ContentValues().apply {

            put(AstronomyDb.raw_timemille, date.localMille(fromFormat = "dd-MM-yyyy HH:mm",fromTimezone = "GMT"))
            AstronomyDb.getInstance(mContext).UpdateNonQuery(AstronomyDb.TABLE_EVENT, this,"${AstronomyDb.raw_event_id}= '$id'")
        }
    }

    /**
     * Like updateEventTime, this matches on event id alone, so every language row for the event is
     * marked as sounded.
     */
    fun updateEventSounded(id:Int){
        ContentValues().apply {
            put(AstronomyDb.raw_isSounded, 1)
            AstronomyDb.getInstance(mContext).UpdateNonQuery(AstronomyDb.TABLE_EVENT, this,"${AstronomyDb.raw_event_id}= '$id'")
        }
    }

    fun getEvents(lang:String):ArrayList<Event>{
        val events = ArrayList<Event>()
        // Single quotes are doubled before the value goes into the SQL text, so a'b becomes a''b.
        val safeLang = lang.replace("'", "''")
        // A left join keeps events that have no matching category. For those rows the category
        // name and image columns are null, and `getString` returns null for them.
        val query = "select event.* ,categories.* from event" +
                "\nleft join categories ON event.event_category_id = categories.category_id\n where event.event_lang ='$safeLang'"
        val cursor = AstronomyDb.getInstance(mContext).ReturnQueryByCursor(query)
        // If the database returns no cursor, the method returns an empty list.
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    events.add(
                            Event(
                                    cursor.getInt(
                                            cursor.getColumnIndex(AstronomyDb.raw_event_id)),
                                    cursor.getString(
                                            cursor.getColumnIndex(AstronomyDb.raw_event_name)),
                                    cursor.getInt(
                                            cursor.getColumnIndex(AstronomyDb.raw_event_category_id)),
                                    cursor.getString(
                                            cursor.getColumnIndex(AstronomyDb.raw_date)),
                                    cursor.getString(
                                            cursor.getColumnIndex(AstronomyDb.raw_display_format)),
                                    cursor.getString(
                                            cursor.getColumnIndex(AstronomyDb.raw_event_sub_category_id)),
                                    cursor.getString(if(lang=="ar") cursor.getColumnIndex(AstronomyDb.raw_name_ar) else cursor.getColumnIndex(AstronomyDb.raw_name_en)),
                                    cursor.getLong(
                                            cursor.getColumnIndex(AstronomyDb.raw_timemille)),
                                    cursor.getString(
                                            cursor.getColumnIndex(AstronomyDb.raw_image_name))
                            )
                    )
                } while (cursor.moveToNext())
            }
        }
        cursor?.close()
        return events
    }
}
