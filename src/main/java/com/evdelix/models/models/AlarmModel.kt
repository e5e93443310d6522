/*
 * Reads and writes per-category alarm settings and loads alarm events from the local astronomy
 * database, returning Category and AlarmEvent objects. getcats and the two event lookups each run
 * one SQL query through AstronomyDb, read rows by column name, and close the cursor before
 * returning. The display name is picked from the Arabic or English column by the current
 * LangManager language. updateSetting writes a category's hours_before and alarm flag to the
 * setting table and hands the update result to a callback.
 */
package com.evdelix.models.models

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.evdelix.helpers.data.AlarmEvent
import com.evdelix.helpers.data.Category
import com.evdelix.helpers.extintions.ankocommons.doAsync
import com.evdelix.helpers.extintions.ankocommons.runOnUiThread
import com.evdelix.helpers.managers.LangManager
import com.evdelix.models.database.AstronomyDb

class AlarmModel(val mContext: Context) {

    /**
     * Returns every category whose name in the current language is not 'N/A', each carrying its
     * setting values; the list is empty when the query yields no cursor or no rows.
     */
    fun getcats(): ArrayList<Category> {
        var data = ArrayList<Category>()
        // Picks the name column used in the filter below; with Arabic selected, a category with an
        // English name but an 'N/A' Arabic name is dropped.
        val raw_name = if (LangManager.get(mContext).lang == LangManager.LANGUAGE_ARABIC)
            AstronomyDb.raw_name_ar
        else
            AstronomyDb.raw_name_en

        // The left join keeps categories that have no setting row. Only the setting's values are
        // read from it, so category_id stays the category's own.
        var query = "select ${AstronomyDb.TABLE_CAT}.*, ${AstronomyDb.TABLE_SEETING}.${AstronomyDb.hours_before}," +
                " ${AstronomyDb.TABLE_SEETING}.${AstronomyDb.raw_alarm} from ${AstronomyDb.TABLE_CAT}" +
                " left join ${AstronomyDb.TABLE_SEETING} ON ${AstronomyDb.TABLE_CAT}.${AstronomyDb.raw_category_id}" +
                " = ${AstronomyDb.TABLE_SEETING}.${AstronomyDb.raw_category_id}\n" +
                " where $raw_name != 'N/A'"
        var cursor = AstronomyDb.getInstance(mContext).ReturnQueryByCursor(query)
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val category_id = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_category_id))
                val name_en = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_en))
                val name_ar = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_ar))
                val image_name = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_image_name))

                // These two columns are NULL in the row for a category without a setting row.
                val hours_before = cursor.getInt(cursor.getColumnIndex(AstronomyDb.hours_before))
                val alarm = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_alarm))

                val name = if (LangManager.get(mContext).lang == LangManager.LANGUAGE_ARABIC)
                    name_ar
                else
                    name_en

                // The alarm flag is true only when the stored value is exactly 1; any other value,
                // such as 2, reads as off.
                data.add(
                    Category(
                        category_id, name_en, name_ar, image_name, hours_before,
                        alarm == 1, name
                    )
                )

            } while (cursor.moveToNext())
        }
        // Closed after the loop, including when the cursor had no rows.
        cursor?.close()

        return data
    }

    /**
     * Saves the category's hoursBefore and isAlarm to its setting row and calls f with the
     * update's result. The values are packed in a background block, while the database writes and
     * the callback run on the UI thread, so f may touch views.
     */
    fun updateSetting(category: Category, f: (Boolean) -> Unit) {
        doAsync {
            val cv = ContentValues()
            cv.put(AstronomyDb.raw_category_id, category.categoryID)
            cv.put(AstronomyDb.hours_before, category.hoursBefore)
            // Stored as 1 or 0, matching the alarm == 1 check used when reading.
            cv.put(AstronomyDb.raw_alarm, if (category.isAlarm) 1 else 0)

            mContext.runOnUiThread {
                // A category without a setting row gets one here, which the update then fills.
                AstronomyDb.getInstance(mContext).writableDatabase.insertWithOnConflict(
                    AstronomyDb.TABLE_SEETING, null, cv, SQLiteDatabase.CONFLICT_IGNORE)
                val result = AstronomyDb.getInstance(mContext).UpdateNonQuery(
                    AstronomyDb.TABLE_SEETING,
                    cv,
                    AstronomyDb.raw_category_id + "= '" + category.categoryID + "'"
                )
                // f receives whatever UpdateNonQuery reports for this update.
                f(result)
            }
        }
    }

    /**
     * Loads one event by id in the current language, together with its category and that
     * category's setting, or returns null when no such row exists. The left joins keep the event
     * even when the category or setting row is missing, in which case those columns are NULL.
     */
    fun getAlarmEvent(id: Int): AlarmEvent? {

        var query =
            " select event.* ,categories.* ,setting.hours_before ,setting.alarm  from event " +
                    "  left join categories ON event.event_category_id = categories.category_id" +
                    "  left join setting ON categories.category_id = setting.category_id" +
                    "  where event.event_lang = '${LangManager.get(mContext).lang}' " +
                    "  and  event.event_id = $id" +
                    " "
        val cursor = AstronomyDb.getInstance(mContext).ReturnQueryByCursor(query)
        var event: AlarmEvent? = null
        // Only the first row is read; any further rows produced by the joins are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            val event_id = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_id))
            val event_category_id =
                cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_category_id))
            val eventName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_name))

            val date = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_date))
            val display_format =
                cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_display_format))
            val event_sub_category_id =
                cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_sub_category_id))
            val image_name = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_image_name))
            val timemille = cursor.getLong(cursor.getColumnIndex(AstronomyDb.raw_timemille))
            val isSounded = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_isSounded))

            val category_id = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_category_id))
            val name_en = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_en))
            val name_ar = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_ar))

            val hours_before = cursor.getInt(cursor.getColumnIndex(AstronomyDb.hours_before))
            val alarm = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_alarm))

            val name = if (LangManager.get(mContext).lang == LangManager.LANGUAGE_ARABIC)
                name_ar
            else
                name_en

            // The category is built from the same row, with its display name chosen by language as
            // in getcats.
            val category = Category(
                category_id, name_en, name_ar, image_name, hours_before,
                alarm == 1, name
            )

            event = AlarmEvent(
                event_id,
                eventName,
                event_category_id,
                date,
                display_format,
                event_sub_category_id,
                timemille, isSounded, category
            )

        }
        cursor?.close()
        return event
    }

    /**
     * Returns the soonest unsounded event in the current language whose category has alarm = 1. The
     * setting.alarm filter drops events with no setting row, despite the left join. For example,
     * at now = 1,000,000 ms only events with timemille above 941,000 qualify.
     */
    fun getNextAlarmEvent(): AlarmEvent? {

        // events up to 59 seconds in the past still count as upcoming
        var query =
            " select event.* ,categories.* ,setting.*  from event " +
                    "  left join categories ON event.event_category_id = categories.category_id" +
                    "  left join setting ON categories.category_id = setting.category_id" +
                    "  where event.event_lang = '${LangManager.get(mContext).lang}' " +
                    "  and  setting.alarm = 1 " +
                    " and event.timemille > '${(System.currentTimeMillis() - 59000)}'" +
                    " and event.isSounded = 0" +
                    " order by event.timemille"
        val cursor = AstronomyDb.getInstance(mContext).ReturnQueryByCursor(query)
        var event: AlarmEvent? = null
        // Rows are ordered by timemille, so the first row is the soonest qualifying event and is
        // the only one read.
        if (cursor != null && cursor.moveToFirst()) {
            val event_id = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_id))
            val event_category_id =
                cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_event_category_id))
            val eventName = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_name))

            val date = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_date))
            val display_format =
                cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_display_format))
            val event_sub_category_id =
                cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_event_sub_category_id))
            val image_name = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_image_name))
            val timemille = cursor.getLong(cursor.getColumnIndex(AstronomyDb.raw_timemille))
            val isSounded = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_isSounded))

            val category_id = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_category_id))
            val name_en = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_en))
            val name_ar = cursor.getString(cursor.getColumnIndex(AstronomyDb.raw_name_ar))

            val hours_before = cursor.getInt(cursor.getColumnIndex(AstronomyDb.hours_before))
            val alarm = cursor.getInt(cursor.getColumnIndex(AstronomyDb.raw_alarm))

            val name = if (LangManager.get(mContext).lang == LangManager.LANGUAGE_ARABIC)
                name_ar
            else
                name_en

            val category = Category(
                category_id, name_en, name_ar, image_name, hours_before,
                alarm == 1, name
            )

            event = AlarmEvent(
                event_id,
                eventName,
                event_category_id,
                date,
                display_format,
                event_sub_category_id,
                timemille, isSounded, category
            )

        }
        // Returns null when nothing qualifies, for example when every category's alarm is off.
        cursor?.close()
        return event
    }
}
