/*
 * Manages three separate SQLite files: a mail list of templates with recipients, subject and body;
 * an order table; and a purchase table. openDatabaseAll must run first, because it opens each file
 * through its helper and stores the handles in the companion object; every other method
 * dereferences those handles with !!, which throws NullPointerException if they are still null.
 * Because the handles are static, every DatabaseManager instance shares them. The mail list is a
 * chain linked by next_id, whose head id sits in the first order row's next_id; scanMailListOrder
 * walks that chain and writes positions 1, 2, 3, … into mail_list_order.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseManager {

    companion object {
        /**
         * Set only by the private open functions; all three hold null until openDatabaseAll has
         * run.
         */
        var mydb_mail_list_database:  SQLiteDatabase? = null
        var mydb_mail_list_order_database:  SQLiteDatabase? = null
        var mydb_purchase_database: SQLiteDatabase? = null

        /**
         * Long constants 1 and 0, matching the Long type taken by the purchase insert and replace
         * methods.
         */
        const val DB_PURCHASED_YES: Long = 1
        const val DB_PURCHASED_NO: Long = 0

    }

    private val dbMailListDatabase = "mail_list_database_001.db"
    private val dbVersionMailListDatabase = 1
    val dbMailListDatabaseName = "mail_list_database"
    /**
     * prev_id and next_id hold _id values of neighbouring rows; next_id 0 marks the end of the
     * chain for scanMailListOrder, which works because autoincrement ids start at 1.
     */
    private val createTableMailListDatabase = "create table " + dbMailListDatabaseName +
            " ( _id integer primary key autoincrement, " +
            "title text, " +
            "mail_address_TO text, " +
            "mail_address_CC text, " +
            "mail_address_BCC text, " +
            "subject text, " +
            "mail_text text, " +
            "prev_id integer,"+
            "next_id integer,"+
            "mail_list_order integer );"


    private val dbMailListOrderDatabase = "mail_list_order_database_001.db"
    private val dbVersionMailListOrderDatabase = 1
    val dbMailListOrderDatabaseName = "mail_list_order_database"
    private val createTableMailListOrderDatabase = "create table " + dbMailListOrderDatabaseName +
            " ( _id integer primary key autoincrement, " +
            "prev_id integer,"+
            "next_id integer,"+
            "mail_list_order integer );"


    private val dbPurchaseDatabase = "purchase_database_001.db"
    private val dbVersionPurchaseDatabase = 1
    private val dbPurchaseDatabaseName = "purchase_database"
    private val createTablePurchaseDatabase = "create table " + dbPurchaseDatabaseName +
            " ( _id integer primary key autoincrement, " +
            "purchase_export_import integer, " +    //プレミアム版購入中か否か
            "purchase_number_unlimited integer  );" //プレミアム版購入中か否か


    /**
     * Throws NullPointerException if read before openDatabaseAll.
     */
    val mailListDatabase: SQLiteDatabase
        get() = mydb_mail_list_database!!

    val mailListOrderDatabase: SQLiteDatabase
        get() = mydb_mail_list_order_database!!

    val purchaseDatabase: SQLiteDatabase
        get() = mydb_purchase_database!!


    private fun openMailListDatabase(context: Context): SQLiteDatabase {
        // writableDatabase creates the file and runs the helper's onCreate the first time, and
        // only opens it afterwards.
        mydb_mail_list_database = MySQLiteOpenHelperMailList(context).writableDatabase
        return mydb_mail_list_database!!

    }

    private fun openMailListOrderDatabase(context: Context): SQLiteDatabase {
        mydb_mail_list_order_database = MySQLiteOpenHelperMailListOrder(context).writableDatabase
        return mydb_mail_list_order_database!!

    }

    private fun openPurchaseDatabase(context: Context): SQLiteDatabase {
        mydb_purchase_database = MySQLiteOpenHelperPurchase(context).writableDatabase
        return mydb_purchase_database!!

    }




/////////////////////////////////////mailListDatabase////////////////////////////////
    fun insertMailListDatabase(title: String, mail_address_TO: String,  mail_address_CC: String,
                               mail_address_BCC: String, subject: String, mail_text: String,
                               prev_id: Long, next_id: Long, mail_list_order: Long): Long {

        val values = ContentValues()
        values.put("title", title)
        values.put("mail_address_TO", mail_address_TO)
        values.put("mail_address_CC", mail_address_CC)
        values.put("mail_address_BCC", mail_address_BCC)
        values.put("subject", subject)
        values.put("mail_text", mail_text)
        values.put("prev_id", prev_id)
        values.put("next_id", next_id)
        values.put("mail_list_order", mail_list_order)
        // Returns the new row's _id, or -1 if SQLiteDatabase.insert fails.
        return mydb_mail_list_database!!.insert(dbMailListDatabaseName, null, values)

    }


    fun queryMailListDatabase(): Cursor {
        val columns: Array<String> = arrayOf("_id", "title", "mail_address_TO", "mail_address_CC", "mail_address_BCC",
                "subject", "mail_text", "prev_id", "next_id", "mail_list_order")
        // The ascending order relies on mail_list_order values written by insert or by
        // scanMailListOrder; the caller owns the returned cursor and must close it.
        val orderBy = "mail_list_order ASC"
        val c = mydb_mail_list_database!!.query(
                dbMailListDatabaseName, columns, null, null, null, null, orderBy, null)
        return c
    }

    fun queryMailListDatabase(id: Long): Cursor {
        val columns: Array<String> = arrayOf("_id", "title", "mail_address_TO", "mail_address_CC", "mail_address_BCC",
                "subject", "mail_text", "prev_id", "next_id", "mail_list_order")
        // The id is a Long, so the interpolated selection is always a plain number; the cursor
        // holds one row, or none if the id is absent.
        val selection = "_id=$id"
        val orderBy = "mail_list_order ASC"
        val c = mydb_mail_list_database!!.query(dbMailListDatabaseName, columns, selection, null,
                null, null, orderBy, null)
        return c
    }


    fun deleteMailListDatabase(id: Long) {
        val selection = "_id=$id"
        mydb_mail_list_database!!.delete(dbMailListDatabaseName, selection, null)
    }

    /**
     * Rewrites only the text fields; prev_id, next_id and mail_list_order stay unchanged, so
     * editing a template never moves it in the chain.
     */
    fun replaceMailListDatabase(id: Long, title: String, mail_address_TO: String, mail_address_CC: String,
                                mail_address_BCC: String, subject: String, mail_text: String) {
        val selection = "_id=$id"
        val values = ContentValues()
        values.put("title", title)
        values.put("mail_address_TO", mail_address_TO)
        values.put("mail_address_CC", mail_address_CC)
        values.put("mail_address_BCC", mail_address_BCC)
        values.put("subject", subject)
        values.put("mail_text", mail_text)
        mydb_mail_list_database!!.update(dbMailListDatabaseName, values, selection, null)

    }




/////////////////////////////////mailListOrderDatabase//////////////////////////
    fun insertMailListOrderDatabase(prev_id: Long, next_id: Long, mail_list_order: Long): Long {

        val values = ContentValues()
        values.put("prev_id", prev_id)
        values.put("next_id", next_id)
        values.put("mail_list_order", mail_list_order)
        return mydb_mail_list_order_database!!.insert(dbMailListOrderDatabaseName, null, values)

    }

    fun queryMailListOrderDatabase(): Cursor {
        val columns = arrayOf("_id", "prev_id", "next_id", "mail_list_order")

        // Rows come back unordered; scanMailListOrder reads only the first one.
        val c = mydb_mail_list_order_database!!.query(
                dbMailListOrderDatabaseName, columns, null, null, null, null, null, null)

        return c
    }

    fun deleteMailListOrderDatabase(id: Long) {
        val selection = "_id=$id"
        mydb_mail_list_order_database!!.delete(dbMailListOrderDatabaseName, selection, null)
    }

    /**
     * Writes into the mail list table, not the order table: it stores a row's computed position in
     * that row's mail_list_order column.
     */
    private fun replaceMailListOrder(id: Long, mail_list_order: Long) {
        val selection = "_id=$id"
        val values = ContentValues()
        values.put("mail_list_order", mail_list_order)
        mydb_mail_list_database!!.update(dbMailListDatabaseName, values, selection, null)

    }

    /**
     * Numbers the chain from its head. Example: if the first order row has next_id 5, row 5 has
     * next_id 2 and row 2 has next_id 0, then row 5 gets order 1, row 2 gets order 2 and the loop
     * stops. prev_id is not consulted. After this, queryMailListDatabase() returns rows in chain
     * order.
     */
    fun scanMailListOrder(){
        val mail_list_order_cursor = queryMailListOrderDatabase()
        var sequenceOrder: Long = 1
        var traceId: Long
        var nextIndex: Int
        if (mail_list_order_cursor.moveToFirst()) {
            nextIndex = mail_list_order_cursor.getColumnIndexOrThrow("next_id")
            // The first order row's next_id is the id of the chain's head; a value of 0 means an
            // empty list, so the loop body never runs.
            traceId = mail_list_order_cursor.getLong(nextIndex)//dataHeadAddress
            while (traceId != 0L) {

                val mail_list_cursor = queryMailListDatabase(traceId)
                if (mail_list_cursor.moveToFirst()) {

                    // sequenceOrder advances only when a row is found, so positions stay
                    // consecutive.
                    replaceMailListOrder(traceId,sequenceOrder)
                    nextIndex = mail_list_cursor.getColumnIndexOrThrow("next_id")

                    traceId = mail_list_cursor.getLong(nextIndex)
                    sequenceOrder++
                }
                // Each per-row cursor is closed inside the loop, so cursors do not pile up over
                // long chains.
                mail_list_cursor.close()
            }
        }
        mail_list_order_cursor.close()
    }

//////////////////////////////mailListOrderDatabase end////////////////////////////



////////////////////////////////purchaseDatabase//////////////////////////////////////
    fun insertPurchaseDatabase(purchase_export_import: Long, purchase_number_unlimited: Long): Long {

        val values = ContentValues()
        values.put("purchase_export_import", purchase_export_import)
        values.put("purchase_number_unlimited", purchase_number_unlimited)
        return mydb_purchase_database!!.insert(dbPurchaseDatabaseName, null, values)

    }


    fun queryPurchaseDatabase(): Cursor {
        val columns: Array<String> = arrayOf("_id", "purchase_export_import", "purchase_number_unlimited")

        val c = mydb_purchase_database!!.query(
                dbPurchaseDatabaseName, columns, null, null, null, null, null, null)

        return c
    }

    fun deletePurchaseDatabase(id: Long) {
        val selection = "_id=$id"
        mydb_purchase_database!!.delete(dbPurchaseDatabaseName, selection, null)
    }

    /**
     * Updates both flags of the row with the given _id; an id that matches no row changes nothing.
     */
    fun replacePurchaseDatabase(id: Long, purchase_export_import: Long, purchase_number_unlimited: Long) {
        val selection = "_id=$id"
        val values = ContentValues()
        values.put("purchase_export_import", purchase_export_import)
        values.put("purchase_number_unlimited", purchase_number_unlimited)
        mydb_purchase_database!!.update(dbPurchaseDatabaseName, values, selection, null)

    }
////////////////////////////////////purchaseDatabase end//////////////////////////////////



    fun openDatabaseAll(context: Context) {
        // Opening order does not matter, because the three files are independent; calling this
        // again replaces the stored handles with newly opened ones.
        openMailListDatabase(context)
        openMailListOrderDatabase(context)
        openPurchaseDatabase(context)

    }

    private inner class MySQLiteOpenHelperMailList(c: Context) : SQLiteOpenHelper(c, dbMailListDatabase, null, dbVersionMailListDatabase) {

        /**
         * SQLiteOpenHelper calls this only when the file does not yet exist, so the table is
         * created once per install.
         */
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(createTableMailListDatabase)
        }


        /**
         * Version is fixed at 1, so this is not reached unless the version constant changes.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int,
                               newVersion: Int) {
        }

    }


    /**
     * Same pattern as the mail list helper, but for its own file and table.
     */
    private inner class MySQLiteOpenHelperMailListOrder(c: Context) : SQLiteOpenHelper(c, dbMailListOrderDatabase, null, dbVersionMailListOrderDatabase) {

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(createTableMailListOrderDatabase)
        }


        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int,
                               newVersion: Int) {
        }

    }


    /**
     * Same pattern again, for the purchase file and its two flag columns.
     */
    private inner class MySQLiteOpenHelperPurchase(c: Context) : SQLiteOpenHelper(c, dbPurchaseDatabase, null, dbVersionPurchaseDatabase) {

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(createTablePurchaseDatabase)
        }


        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int,
                               newVersion: Int) {
        }

    }

}
