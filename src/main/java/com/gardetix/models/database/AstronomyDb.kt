/*
 * Wraps an SQLite database holding three tables (categories, events and per-category settings)
 * behind one shared helper obtained through getInstance. Writes can go two ways: overloads without
 * a database argument open writableDatabase themselves, while overloads taking an SQLiteDatabase
 * expect the one returned by BeginTransactions, closed later by ComittTransaction or
 * RollBackTransaction on the same thread. SQLite errors are caught and printed, then reported as
 * false, 0 or null instead of being thrown.
 */
package com.gardetix.models.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.evdelix.helpers.logger.Log

/**
 * Database Helper to deal with Astronomical Event data
 */
class AstronomyDb(context: Context) : SQLiteOpenHelper(context, AstronomyDb.DATABASE_NAME, null, AstronomyDb.DATABASE_VERSION) {

    /**
     * Runs only when the database file does not exist yet, creating the three tables in order.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(AstronomyDb.SQL_CREATE_Cat)
        db.execSQL(AstronomyDb.SQL_CREATE_EVent)
        db.execSQL(AstronomyDb.SQL_CREATE_SETTING)

    }

    @Synchronized
    fun BeginTransactions(): SQLiteDatabase {
        // If beginTransaction fails, the error is printed and this same database is still
        // returned, with no transaction open.
        var db = writableDatabase
        try {
            db.beginTransaction()
            return db
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return db

    }

    @Synchronized
    fun ComittTransaction(db: SQLiteDatabase): Boolean {
        try {
            // Marking the transaction successful before ending it is what makes endTransaction
            // commit; RollBackTransaction skips this step, so its endTransaction discards the
            // changes.
            db.setTransactionSuccessful()
            db.endTransaction()
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return false
    }

    @Synchronized
    fun RollBackTransaction(db: SQLiteDatabase): Boolean {
        try {
            db.endTransaction()
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return false
    }

    fun ExecuteNonQuery(db: SQLiteDatabase, vararg params: String): Boolean {
        try {
            // Statements run in order and stop at the first failure; earlier statements stay
            // applied unless the caller rolls back the surrounding transaction.
            for (sql in params) {
                db.execSQL(sql)
            }
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        }
    }

    fun InsertQuery(db: SQLiteDatabase, tableName: String, newVal: ContentValues): Boolean {
        try {
            // A constraint violation, such as a second setting row for the same category_id,
            // throws an SQLiteConstraintException, which is a subclass of SQLiteException, so this
            // returns false.
            db.insertOrThrow(tableName, null, newVal)
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        }
    }

    fun InsertQuery(tableName: String, newVal: ContentValues): Boolean {
        try {
            val writableDatabase = this.writableDatabase
            writableDatabase.insertOrThrow(tableName, null, newVal)
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        }
    }

    fun InsertQueryById(tableName: String, newVal: ContentValues): Long {
        try {
            val writableDatabase = this.writableDatabase
            // Returns the new rowid; rowids assigned automatically start at 1, so 0 marks a failed
            // insert.
            return writableDatabase.insertOrThrow(tableName, null, newVal)
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return 0
        }
    }

    fun UpdateNonQuery(db: SQLiteDatabase, tableName: String, newVal: ContentValues, condition: String): Boolean {
        try {
            // The condition is used as a raw WHERE clause with no bound arguments; the count of
            // updated rows is dropped, so true is returned even when nothing matched.
            db.update(tableName, newVal, condition, null)
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        }
    }

    fun UpdateNonQuery(tableName: String, newVal: ContentValues, condition: String): Boolean {
        try {
            val writableDatabase = this.writableDatabase
            writableDatabase.update(tableName, newVal, condition, null)
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * @param strQuery: SELECT Query
     * @return cursor of data
     */
    fun ReturnQueryByCursor(strQuery: String, db: SQLiteDatabase): Cursor? {
        var cursor: Cursor? = null
        try {
            // The caller owns the returned cursor and must close it; it is null if the query
            // threw.
            cursor = db.rawQuery(strQuery, null)
            if (cursor != null) {
                // forces the query to run now
                cursor.getCount()
            }


        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return cursor
    }

    fun ExecuteNonQuery(vararg params: String): Boolean {
        val db = this.writableDatabase
        try {
            // All statements share one transaction: if the second of three fails, the finally
            // block ends the transaction without the success mark, so none of them stays applied
            // and false is returned.
            db.beginTransaction()
            for (sql in params) {
                db.execSQL(sql)
            }
            db.setTransactionSuccessful()
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

            db.endTransaction()
        }
    }

    /**
     * @param strQuery: SELECT Query
     * @return cursor of data
     */
    fun ReturnQueryByCursor(strQuery: String): Cursor? {
        Log.oldLog("Query", strQuery)
        var cursor: Cursor? = null

        try {
            // A query error leaves cursor null, and null is what the caller receives.
            cursor = this.readableDatabase.rawQuery(strQuery, null)

            if (cursor != null) {
                // forces the query to run now
                cursor.getCount()
            }


        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return cursor
    }

    /**
     * Nothing runs on a version change, so existing tables stay as they are and onCreate is not
     * called again.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    fun deleteFromTable(tableName: String, tblPrimaryCol: String, tblPrimaryVal: String): Boolean {
        try {
            val w = this@AstronomyDb.writableDatabase
            // The value is bound through the placeholder, while the column name is put into the
            // clause as text; every matching row is deleted, and true is returned even when the
            // count is 0.
            val count = w.delete(tableName, "$tblPrimaryCol=?", arrayOf(tblPrimaryVal))
            Log.e("Num of record deleted $tableName", count.toString())
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

        return false
    }

    fun deleteFromTable(w: SQLiteDatabase, tableName: String, tblPrimaryCol: String, tblPrimaryVal: String): Boolean {
        try {
            val count = w.delete(tableName, "$tblPrimaryCol=?", arrayOf(tblPrimaryVal))
            Log.e("Num of record deleted $tableName", count.toString())
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

        return false
    }

    fun getCount(): Int {
        var cursor: Cursor? = null
        try {
            cursor = ReturnQueryByCursor("select count(*) from " + AstronomyDb.TABLE_EVENT + "  ")
            // count(*) always yields exactly one row; if the query failed and the cursor is null,
            // this throws NullPointerException instead of returning 0.
            if (cursor!!.moveToFirst()) {
                return cursor.getInt(0)
            }
            return 0

        } finally {
            // The database stays open: the shared helper's other users may be using it.
            cursor?.close()
        }
    }

    fun deleteAll(tableName: String) {
        try {
            // The table name goes into the statement as is; failures are only printed, so the
            // caller cannot tell whether rows were removed.
            this@AstronomyDb.writableDatabase.execSQL("delete from $tableName")
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on existing
         * databases.
         */
        private val DATABASE_VERSION = 2
        private val DATABASE_NAME = "Astronomy.db"
        /**
         * These names are mutable, but the CREATE strings below are built once when the companion
         * initializes; reassigning a name later changes what queries refer to, not the tables
         * already defined.
         */
        var TABLE_CAT = "categories"
        var raw_category_id = "category_id"

        var raw_image_name = "image_name"
        var raw_name_ar = "name_ar"
        var raw_name_en = "name_en"
        var TABLE_EVENT = "event"
        var raw_date = "date"
        var raw_display_format = "display_format"
        var raw_event_category_id = "event_category_id"
        var raw_event_id = "event_id"
        var raw_event_name = "event_name"
        var raw_event_sub_category_id = "event_sub_category_id"
        var raw_event_lang = "event_lang"
        var raw_timemille = "timemille"
        var raw_isSounded = "isSounded"

        var TABLE_SEETING = "setting"
        var hours_before = "hours_before"
        var raw_alarm = "alarm"


        private val SQL_CREATE_Cat = "CREATE TABLE IF NOT EXISTS " + TABLE_CAT + " (\n" +
                raw_category_id + " INT,\n" +
                raw_image_name + " VARCHAR(255),\n" +
                raw_name_ar + " VARCHAR(255),\n" +
                raw_name_en + " VARCHAR(255)\n" +
                ");"


        private val SQL_CREATE_EVent = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + " (\n" +
                raw_date + " VARCHAR(255),\n" +
                raw_display_format + " VARCHAR(100),\n" +
                raw_event_category_id + " INT,\n" +
                raw_event_id + " INT,\n" +
                raw_event_name + " VARCHAR(255),\n" +
                raw_event_sub_category_id + " VARCHAR(3),\n" +
                raw_event_lang + " VARCHAR(10),\n" +
                raw_timemille + " INTEGER,\n" +
                raw_isSounded + " INTEGER\n" +
                ");\n"


        /**
         * The UNIQUE constraint on category_id allows at most one settings row per category, so a
         * second insert for that category fails.
         */
        private val SQL_CREATE_SETTING = "CREATE TABLE IF NOT EXISTS " + TABLE_SEETING + " (\n" +
                raw_category_id + " INT,\n" +
                hours_before + " INT,\n" +
                raw_alarm + " INT,\n" +
                "CONSTRAINT raw_category_id UNIQUE (" + raw_category_id + "));"


        /**
         * Reference to object
         */
        private var instance: AstronomyDb? = null

        /**
         * Gets instance.
         *
         * @param context the context
         * @return the instance
         */
        @Synchronized
        fun getInstance(context: Context): AstronomyDb {
            // Created lazily, once per process; keeping only the application context means the
            // shared helper holds no reference to an Activity, and @Synchronized ensures that
            // concurrent first calls produce a single instance.
            if (AstronomyDb.instance == null) {
                val appContext = context.applicationContext
                AstronomyDb.instance = AstronomyDb(appContext)
            }
            return AstronomyDb.instance!!
        }
    }
}
