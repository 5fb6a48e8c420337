/*
 * Stands in for the maker's drag-sort list library, which can't be had: written from this app's
 * callers only. The controller of a DragSortListView: a press on a row's drag handle starts the
 * drag, the row floats with the finger, and its release over another row drops it there.
 */
package com.obvenia.uchida001tmhr.dragsortlistview

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

class DragSortController(private val dslv: DragSortListView) : View.OnTouchListener {

    private var dragHandleId = 0
    private var sortEnabled = true
    private var floatView: View? = null
    private var fromPosition = AdapterView.INVALID_POSITION
    private var downY = 0f

    fun setDragHandleId(id: Int) {
        dragHandleId = id
    }

    fun setSortEnabled(enabled: Boolean) {
        sortEnabled = enabled
    }

    /** This stand-in has no removal gesture; its only caller turns removal off. */
    fun setRemoveEnabled(enabled: Boolean) {}

    /** Removal modes do not apply: there is no removal gesture. */
    fun setRemoveMode(mode: Int) {}

    /** A drag always starts on the press of the handle (the caller's mode 0, on down). */
    fun setDragInitMode(mode: Int) {}

    /** Starts a drag when [ev] presses the drag handle of a row; says whether it did. */
    internal fun startDrag(ev: MotionEvent): Boolean {
        if (!sortEnabled) return false
        val position = dslv.pointToPosition(ev.x.toInt(), ev.y.toInt())
        if (position == AdapterView.INVALID_POSITION || position > dslv.lastItemPosition()) return false
        val row = dslv.getChildAt(position - dslv.firstVisiblePosition) ?: return false
        val handle = row.findViewById<View>(dragHandleId) ?: return false
        val handleRect = Rect()
        handle.getDrawingRect(handleRect)
        dslv.offsetDescendantRectToMyCoords(handle, handleRect)
        if (!handle.isShown || !handleRect.contains(ev.x.toInt(), ev.y.toInt())) return false
        fromPosition = position
        downY = ev.y
        floatView = row
        return true
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val row = floatView ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> row.translationY = event.y - downY
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                row.translationY = 0f
                floatView = null
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    dslv.drop(fromPosition, dropPosition(event))
                }
            }
        }
        return true
    }

    /** The row under the finger; above the first row 0, below the last row or on the footer the last. */
    private fun dropPosition(event: MotionEvent): Int {
        val last = dslv.lastItemPosition()
        for (i in 0 until dslv.childCount) {
            if (event.y < dslv.getChildAt(i).bottom) return minOf(dslv.firstVisiblePosition + i, last)
        }
        return last
    }
}
