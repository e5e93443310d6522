/*
 * Reads and writes per-category alarm settings and loads alarm events from the AstronomyDb
 * database through raw SQL joins. Each read builds a query string, runs it with
 * ReturnQueryByCursor, turns a cursor row into a Category and, for events, an AlarmEvent, then
 * closes the cursor. The current language from LangManager both filters the queries and picks the
 * display name. updateSetting writes one category's hours and alarm flag and passes the outcome to
 * a callback on the main thread.
 */
package com.gardetix.models.models

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.gardetix.helpers.data.AlarmEvent
import com.gardetix.helpers.data.Category
import com.gardetix.helpers.extintions.ankocommons.doAsync
import com.gardetix.helpers.extintions.ankocommons.runOnUiThread
import com.gardetix.helpers.logger.Log
import com.gardetix.helpers.managers.LangManager
import com.gardetix.models.database.AstronomyDb

/**
 * mContext is used for every database and language lookup, and the class holds no other state, so
 * each call reads the database afresh.
 */
class AlarmModel(val mContext: Context) {

    /**
     * Returns one Category for each category whose name in the current language is not 'N/A', with
     * hours before and the alarm flag taken from its setting row. The list is empty when the
     * cursor is null or has no rows.
     */
    fun getcats(): ArrayList<Category> {
            val categories = ArrayList<Category>()
            // the left join keeps every category, including those with no setting row. Only the
            // setting's values are read from it, so category_id stays the category's own.
            val query =
                        ("select " + AstronomyDb.TABLE_CAT + ".*, " + AstronomyDb.TABLE_SEETING + "." + AstronomyDb.hours_before + ", "
                                + AstronomyDb.TABLE_SEETING + "." + AstronomyDb.raw_alarm + " from " + AstronomyDb.TABLE_CAT + " left join " + AstronomyDb.TABLE_SEETING + " ON " + AstronomyDb.TABLE_CAT + "."
                                + AstronomyDb.raw_category_id + " = " + AstronomyDb.TABLE_SEETING + "." + AstronomyDb.raw_category_id) + "\n" +
                                        " where " + (if (LangManager.Factory.get(mContext).lang == LangManager.Factory.LANGUAGE_ARABIC) AstronomyDb.raw_name_ar else AstronomyDb.raw_name_en) + " != 'N/A'"
            val cursor = AstronomyDb.getInstance(mContext).ReturnQueryByCursor(query)


            if (cursor != null && cursor.moveToFirst()) {
                do {

                    val categoryID = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_category_id))
                    val name_En = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_en))
                    val name_Ar = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_ar))
                    val imageName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_image_name))

                    val hourbefore = cursor.getInt(cursor.getColumnIndex(AstronomyDb.hours_before))
                    val alarm = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_alarm))
                    // Arabic picks name_ar, and any other language picks name_en.
                    val name = if (LangManager.Factory.get(mContext).lang == LangManager.Factory.LANGUAGE_ARABIC) name_Ar else name_En

                    // The alarm is stored as an integer, and only 1 counts as enabled, so 0 or any
                    // other value gives false.
                    val category = Category(
                            categoryID,
                            name_En, name_Ar, imageName,
                            hourbefore,
                            (alarm == 1), name)
                    categories.add(category)
                } while (cursor.moveToNext())
            }
            // The cursor is closed after the loop even when no row was read, and ?. skips a null
            // cursor.
            cursor?.close()

            return categories
        }

    /**
     * The values are built on a background thread through doAsync. The insert and the update then
     * run inside runOnUiThread, so f gets UpdateNonQuery's result on the main thread.
     */
    fun updateSetting(category: Category, f: (Boolean) -> Unit) {
        doAsync {
            val values = ContentValues()

            values.put(AstronomyDb.raw_category_id, category.categoryID)
            values.put(AstronomyDb.hours_before, category.hoursBefore)
            // isAlarm is stored as 1 or 0, the same encoding that the readers turn back into a
            // flag with alarm == 1.
            val alarm = if (category.isAlarm) 1 else 0
            values.put(AstronomyDb.raw_alarm, alarm)

            mContext.runOnUiThread {
                // a category without a setting row gets one here, which the update then fills.
                AstronomyDb.getInstance(mContext).writableDatabase.insertWithOnConflict(
                        AstronomyDb.TABLE_SEETING, null, values, SQLiteDatabase.CONFLICT_IGNORE)
                // Rows are matched by category_id given as quoted text; for example, category 7
                // gives the clause category_id= '7'.
                val result = AstronomyDb.getInstance(mContext).UpdateNonQuery(AstronomyDb.TABLE_SEETING, values,
                        AstronomyDb.raw_category_id + "= '" + category.categoryID + "'")
                f(result)
            }

        }

    }

    /**
     * Looks up one event by id in the current language, together with its category and setting.
     * Returns null when no such row exists.
     */
    fun getAlarmEvent(id: Int): AlarmEvent? {
        val query = (" select event.* " +
                ",categories.* " +
                ",setting.hours_before ,setting.alarm  from event   left join categories ON event.event_category_id = categories.category_id  left join setting ON categories.category_id = setting.category_id " +
                " where event.event_lang = '" + LangManager.Factory.get(mContext).lang + "' " +
                "  and  event.event_id = " + id + " ")

        val cursor = AstronomyDb.getInstance(mContext).ReturnQueryByCursor(query)
        // Only the first row is mapped, and the cursor is closed on both the found and the
        // not-found paths.
        if (cursor != null && cursor.moveToFirst()) {


            val eventID = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_id))
            val eventCatID = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_category_id))
            val eventName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_name))
            val eventDate = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_date))
            val eventDisplayFormat = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_display_format))
            val eventSubCat = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_sub_category_id))
            val timemille = cursor.getLong(cursor.getColumnIndex(AstronomyDb.raw_timemille))

            val isSounded = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_isSounded))


            // These category fields come through the join on event_category_id, so they describe
            // the event's own category.
            val categoryID = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_category_id))
            val name_En = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_en))
            val name_Ar = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_ar))
            val imageName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_image_name))

            val hourbefore = cursor.getInt(cursor.getColumnIndex(AstronomyDb.hours_before))
            val alarm = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_alarm))
            val name = if (LangManager.Factory.get(mContext).lang == LangManager.Factory.LANGUAGE_ARABIC) name_Ar else name_En

            val category = Category(
                    categoryID,
                    name_En, name_Ar, imageName,
                    hourbefore,
                    (alarm == 1), name)
            cursor.close()
            return AlarmEvent(eventID, eventName, eventCatID, eventDate, eventDisplayFormat, eventSubCat, timemille, isSounded, category)
        }
        cursor?.close()
        return null
    }

    // soonest not yet sounded event with its alarm enabled, at most 59 seconds in the past
    fun getNextAlarmEvent(): AlarmEvent? {
        // Because the filter requires setting.alarm = 1, events whose category has no setting row
        // are dropped even though the join is a left join. For example, at now = 1,000,000,000 ms
        // the bound is 999,941,000 ms, so an event due 30 seconds ago still qualifies.
        val query = (" select event.* " +
                ",categories.* " +
                ",setting.*  from event   left join categories ON event.event_category_id = categories.category_id  left join setting ON categories.category_id = setting.category_id " +
                " where event.event_lang = '" + LangManager.Factory.get(mContext).lang + "' " +
                "  and  setting.alarm = 1 " +
                " and event.timemille > '" + (System.currentTimeMillis() - (1000 * 59)) + "' and event.isSounded = 0" +
                " order by event.timemille")

        Log.e("next Notifications", query)

        val cursor = AstronomyDb.getInstance(mContext).ReturnQueryByCursor(query)
        var alarmEvent: AlarmEvent? = null
        // The rows are sorted by ascending timemille, so the first row is the earliest event that
        // qualifies. It is the only row read.
        if (cursor != null && cursor.moveToFirst()) {

                val eventID = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_id))
                val eventCatID = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_category_id))
                val eventName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_name))
                val eventDate = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_date))
                val eventDisplayFormat = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_display_format))
                val eventSubCat = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_sub_category_id))
                val timemille = cursor.getLong(cursor.getColumnIndex(AstronomyDb.raw_timemille))

                val isSounded = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_isSounded))

                // setting.* also brings setting.category_id. Because the join matches it to
                // categories.category_id, and alarm = 1 needs a matching row, both columns hold
                // the same id.
                val categoryID = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_category_id))
                val name_En = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_en))
                val name_Ar = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_ar))
                val imageName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_image_name))

                val hourbefore = cursor.getInt(cursor.getColumnIndex(AstronomyDb.hours_before))
                val alarm = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_alarm))
                val name = if (LangManager.Factory.get(mContext).lang == LangManager.Factory.LANGUAGE_ARABIC) name_Ar else name_En

                val category = Category(
                        categoryID,
                        name_En, name_Ar, imageName,
                        hourbefore,
                        (alarm == 1), name)


                alarmEvent = AlarmEvent(eventID, eventName, eventCatID, eventDate, eventDisplayFormat, eventSubCat, timemille, isSounded, category)


        }
        cursor?.close()

        // When nothing qualifies, alarmEvent stays null and the log shows null for every field.
        Log.e("Notifications", "getNextAlarmEvent", "event: " + alarmEvent?.eventName
                + " , id: " + alarmEvent?.eventID
                + " , time: " + alarmEvent?.timemille
                + " , Date: " + alarmEvent?.date)
        // The result is null when no event passes the filter.
        return alarmEvent

    }

}
