/*
 * Stands in for the maker's drag-sort list library, which can't be had: written from this app's
 * callers only (ListFragment, FragmentListBinding, the fragment_list layout). A ListView whose rows
 * are moved by dragging them; its DragSortController says where a drag may start and follows it.
 */
package com.obvenia.uchida001tmhr.dragsortlistview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListView

class DragSortListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    /** Told the rows' positions when a dragged row is released. */
    fun interface DropListener {
        fun drop(from: Int, to: Int)
    }

    private var floatViewManager: DragSortController? = null
    private var dragEnabled = false
    private var dropListener: DropListener? = null

    fun setFloatViewManager(manager: DragSortController) {
        floatViewManager = manager
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setDropListener(listener: DropListener) {
        dropListener = listener
    }

    /**
     * A press that the controller takes as the start of a drag is kept from the row's own views;
     * the rest of the gesture then reaches the controller as this list's touch listener.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && dragEnabled && floatViewManager?.startDrag(ev) == true) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /** The position of the last row, the footer left out. */
    internal fun lastItemPosition(): Int = count - footerViewsCount - 1

    internal fun drop(from: Int, to: Int) {
        if (dragEnabled) {
            dropListener?.drop(from, to)
        }
    }
}
