package com.ixdenex.android.app.ui.common.widgets

import android.graphics.Canvas

/**
 * An item an [LMComplexList] draws over its rows and hit-tests itself: drawn while visible
 * ([getVisibility] 0), selected while touched, its action run when the touch ends on it.
 */
interface ComplexListItem {
    fun getVisibility(): Int
    fun isEnabled(): Boolean
    fun draw(canvas: Canvas)
    fun containsPoint(x: Float, y: Float): Boolean
    fun setSelected(selected: Boolean)
    fun performAction()
}
