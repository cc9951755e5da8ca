/*
 * ListView that intercepts every touch from its children and, while scrolled off its top, stops
 * its parent from intercepting, so the parent can take a drag only when the list sits at its top.
 */
package com.talvora.mobile_ecm_android.Components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView

class BottomSheetListView : ListView {
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (canScrollVertically(this)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(ev)
    }

    /**
     * True when the first visible row isn't position 0 or its top is offset, e.g. position 0 at
     * top -12; an empty list gives false.
     */
    fun canScrollVertically(view: AbsListView): Boolean {
        if (view.childCount > 0) {
            val topOfFirstElement: Boolean =
                    (view.firstVisiblePosition != 0) || (view.getChildAt(0).top != 0)
            val bottomOfLastElement: Boolean =
                    topOfFirstElement && (view.lastVisiblePosition == view.childCount)
            return topOfFirstElement || bottomOfLastElement
        }
        return false
    }
}
