/*
 * Stands in for the maker's DatabaseQueueManager library, which can't be had: written from this
 * app's callers only. It keeps the rows of a data table in a doubly linked list through their
 * prev and next columns. One row of the queue table heads the list: its next column holds the
 * first row's id and its prev column the last row's, 0 meaning none.
 */
package com.obvenia.uchida001tmhr.databasequeuemanager

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * The queue row is the one whose [queueKeyColumn] equals [queueKey], or the table's first row when
 * [queueKeyColumn] is null. In the links, id 0 stands for that queue row.
 */
class DatabaseQueueManager(
    private val queueDatabase: SQLiteDatabase,
    private val queueTable: String,
    private val queueIdColumn: String,
    private val queuePrevColumn: String,
    private val queueNextColumn: String,
    private val queueKeyColumn: String?,
    private val queueKey: Long,
    private val dataDatabase: SQLiteDatabase,
    private val dataTable: String,
    private val dataIdColumn: String,
    private val dataPrevColumn: String,
    private val dataNextColumn: String
) {

    /** Clears the links of the data row [id]. */
    fun queueInit(id: Long) {
        setLink(id, next = false, value = 0L)
        setLink(id, next = true, value = 0L)
    }

    /** Links the data row [id] in right after [prevId], or at the head when [prevId] is 0. */
    fun insert(id: Long, prevId: Long) {
        val nextId = readLink(prevId, next = true)
        setLink(id, next = false, value = prevId)
        setLink(id, next = true, value = nextId)
        setLink(prevId, next = true, value = id)
        setLink(nextId, next = false, value = id)
    }

    /** Unlinks the data row [id], joining its neighbours to each other. */
    fun remove(id: Long) {
        val prevId = readLink(id, next = false)
        val nextId = readLink(id, next = true)
        setLink(prevId, next = true, value = nextId)
        setLink(nextId, next = false, value = prevId)
    }

    private fun queueRowId(): Long {
        val selection = queueKeyColumn?.let { "$it = ?" }
        val args = queueKeyColumn?.let { arrayOf(queueKey.toString()) }
        queueDatabase.query(queueTable, arrayOf(queueIdColumn), selection, args, null, null, queueIdColumn, "1").use {
            check(it.moveToFirst()) { "$queueTable has no queue row" }
            return it.getLong(0)
        }
    }

    private fun readLink(id: Long, next: Boolean): Long {
        val (database, table, idColumn, rowId) = row(id)
        val column = linkColumn(id, next)
        database.query(table, arrayOf(column), "$idColumn = ?", arrayOf(rowId.toString()), null, null, null).use {
            check(it.moveToFirst()) { "$table has no row $rowId" }
            return it.getLong(0)
        }
    }

    private fun setLink(id: Long, next: Boolean, value: Long) {
        val (database, table, idColumn, rowId) = row(id)
        val values = ContentValues()
        values.put(linkColumn(id, next), value)
        database.update(table, values, "$idColumn = ?", arrayOf(rowId.toString()))
    }

    private fun linkColumn(id: Long, next: Boolean): String = when {
        id == 0L -> if (next) queueNextColumn else queuePrevColumn
        else -> if (next) dataNextColumn else dataPrevColumn
    }

    private data class Row(val database: SQLiteDatabase, val table: String, val idColumn: String, val rowId: Long)

    private fun row(id: Long): Row =
        if (id == 0L) Row(queueDatabase, queueTable, queueIdColumn, queueRowId())
        else Row(dataDatabase, dataTable, dataIdColumn, id)
}
