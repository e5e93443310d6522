/*
 * Stores astronomy categories, events and per-category settings in one SQLite file, and turns
 * SQLite errors into a false, zero or null result instead of an exception. Callers get the shared
 * helper from getInstance. They then either use the overloads that open the writable database
 * themselves or run a manual transaction: BeginTransactions returns the database, the overloads
 * that take a db do the work on it, and ComittTransaction or RollBackTransaction ends it. Read
 * methods return raw Cursor objects that the caller must close.
 */
package com.evdelix.models.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.evdelix.helpers.logger.Log

class AstronomyDb(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * SQLiteOpenHelper runs this only when the database file does not yet exist, and each
     * statement uses IF NOT EXISTS, so existing tables are left as they are.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_Cat)
        db.execSQL(SQL_CREATE_EVent)
        db.execSQL(SQL_CREATE_SETTING)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    /**
     * Returns the writable database whether or not beginTransaction succeeded, because the return
     * in finally overrides the catch. The caller passes this database to the overloads that take a
     * db and must end it with ComittTransaction or RollBackTransaction.
     */
    @Synchronized
    fun BeginTransactions(): SQLiteDatabase? {
        val db: SQLiteDatabase? = this.writableDatabase
        try {
            db?.beginTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            return db
        } finally {
            return db

        }
    }

    @Synchronized
    fun ComittTransaction(db: SQLiteDatabase): Boolean {
        try {
            // setTransactionSuccessful must come before endTransaction, or the work is rolled
            // back.
            db.setTransactionSuccessful()
            db.endTransaction()
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

        }
    }

    /**
     * Ends the transaction without marking it successful, so every change made since
     * BeginTransactions is discarded.
     */
    @Synchronized
    fun RollBackTransaction(db: SQLiteDatabase): Boolean {
        try {
            db.endTransaction()
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

        }
    }

    /**
     * Runs the statements in order on the caller's database without a transaction of its own; if
     * the third of three fails, the first two stay applied unless the caller rolls back.
     */
    fun ExecuteNonQuery(db: SQLiteDatabase, vararg strings: String): Boolean {
        try {
            for (query in strings) {
                db.execSQL(query)
            }
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

        }
    }

    /**
     * insertOrThrow raises an SQLiteException when the insert fails, for example a second setting
     * row with the same category_id breaking the UNIQUE constraint, and this returns false.
     */
    fun InsertQuery(db: SQLiteDatabase, TableName: String, values: ContentValues): Boolean {
        try {
            db.insertOrThrow(TableName, null, values)
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

        }
    }

    fun InsertQuery(TableName: String, values: ContentValues): Boolean {
        try {
            val db = this.writableDatabase
            db.insertOrThrow(TableName, null, values)
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

        }
    }

    /**
     * Returns the new row id from insertOrThrow, or 0 when the insert throws.
     */
    fun InsertQueryById(TableName: String, values: ContentValues): Long {
        try {
            val db = this.writableDatabase
            return db.insertOrThrow(TableName, null, values)
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return 0
        } finally {

        }
    }

    /**
     * whereArgs is null, so WhereCondition must be complete SQL with its values written in; true
     * means only that nothing threw, even when no row matched.
     */
    fun UpdateNonQuery(db: SQLiteDatabase, TableName: String, values: ContentValues, WhereCondition: String): Boolean {
        try {
            db.update(TableName, values, WhereCondition, null)
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

        }
    }

    fun UpdateNonQuery(TableName: String, values: ContentValues, WhereCondition: String): Boolean {
        try {
            val db = this.writableDatabase
            db.update(TableName, values, WhereCondition, null)
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

        }
    }

    /**
     * All statements share one transaction: if the second of three throws,
     * setTransactionSuccessful is never reached, endTransaction in finally rolls back the first,
     * and the method returns false.
     */
    fun ExecuteNonQuery(vararg strings: String): Boolean {
        val db = this.writableDatabase
        try {
            db.beginTransaction()
            for (query in strings) {
                db.execSQL(query)
            }
            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {
            db.endTransaction()
        }

        return true
    }

    /**
     * Reading count makes SQLite run the query now, so a bad statement throws inside the try
     * instead of on the caller's first read. The caller owns the returned cursor and must close
     * it; it is null when rawQuery itself throws.
     */
    fun ReturnQueryByCursor(Query: String): Cursor? {
        Log.oldLog("Query", Query)
        var cursor: Cursor? = null
        try {
            val db = this.readableDatabase
            cursor = db.rawQuery(Query, null)
            cursor?.count
            return cursor
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return cursor
        } finally {
            return cursor
        }
    }

    /**
     * Works like the overload above but on a database the caller passes in, such as one from
     * BeginTransactions; on an SQLiteException the cursor stays null.
     */
    fun ReturnQueryByCursor(Query: String, db: SQLiteDatabase): Cursor? {
        var cursor: Cursor? = null
        try {

            cursor = db.rawQuery(Query, null)
            cursor?.count
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return cursor
    }

    /**
     * The key is bound as a ? argument, while the column name is pasted into the clause; true is
     * returned even when zero rows match.
     */
    fun deleteFromTable(TABLE_NAME: String, PRIMARY_COLUMN: String, PRIMARY_KEY: String): Boolean {
        try {
            val db = this.writableDatabase
            val result = db.delete(TABLE_NAME, "$PRIMARY_COLUMN=?", arrayOf(PRIMARY_KEY))
            Log.e("Num of record deleted $TABLE_NAME", result.toString())
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

        }
    }

    fun deleteFromTable(db: SQLiteDatabase, TABLE_NAME: String, PRIMARY_COLUMN: String, PRIMARY_KEY: String): Boolean {
        try {
            val result = db.delete(TABLE_NAME, "$PRIMARY_COLUMN=?", arrayOf(PRIMARY_KEY))
            Log.e("Num of record deleted $TABLE_NAME", result.toString())
            return true
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return false
        } finally {

        }
    }


    /**
     * count(*) yields a single row, so moveToFirst succeeds and getInt(0) is the number of rows in
     * the event table.
     */
    val count: Int get() {
        var c: Cursor? = null

        try {
            c = ReturnQueryByCursor("select count(*) from " + TABLE_EVENT + "  ")
            if (c!!.moveToFirst()) {
                return c.getInt(0)
            } else {
                return 0
            }
        } finally {
            // The database stays open: the shared helper's other users may be using it.
            c?.close()
        }
    }

    /**
     * Removes every row but keeps the table; an SQLiteException is printed and otherwise ignored.
     */
    fun deleteAll(TABLE_NAME: String) {
        try {
            val db = writableDatabase
            db.execSQL("delete from $TABLE_NAME")
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    companion object {

        private val DATABASE_NAME = "Astronomy.db"

        /**
         * Holds the single helper that getInstance hands out, so all callers share it.
         */
        private var instance: AstronomyDb? = null

        private val DATABASE_VERSION = 2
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
        private val SQL_CREATE_Cat = ("CREATE TABLE IF NOT EXISTS " + TABLE_CAT + " (\n"
                + raw_category_id + " INT,\n"
                + raw_image_name + " VARCHAR(255),\n"
                + raw_name_ar + " VARCHAR(255),\n"
                + raw_name_en + " VARCHAR(255)" + "\n);")
        private val SQL_CREATE_EVent = ("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + " (\n"
                + raw_date + " VARCHAR(255),\n"
                + raw_display_format + " VARCHAR(100),\n"
                + raw_event_category_id + " INT,\n"
                + raw_event_id + " INT,\n"
                + raw_event_name + " VARCHAR(255),\n"
                + raw_event_sub_category_id + " VARCHAR(3),\n"
                + raw_event_lang + " VARCHAR(10),\n"
                + raw_timemille + " INTEGER,\n"
                + raw_isSounded + " INTEGER" + "\n);\n")
        /**
         * The UNIQUE constraint allows at most one settings row per category_id.
         */
        private val SQL_CREATE_SETTING = ("CREATE TABLE IF NOT EXISTS " + TABLE_SEETING + " (\n"
                + raw_category_id + " INT,\n"
                + hours_before + " INT,\n"
                + raw_alarm + " INT," + "\n"
                + "CONSTRAINT raw_category_id UNIQUE (" + raw_category_id + "));")

        @Synchronized
        fun getInstance(context: Context): AstronomyDb {
            if (instance == null) {
                // The application context is kept instead of the caller's, so the long-lived
                // helper holds no activity.
                instance = AstronomyDb(context.applicationContext)
            }
            return instance!!
        }
    }



}
