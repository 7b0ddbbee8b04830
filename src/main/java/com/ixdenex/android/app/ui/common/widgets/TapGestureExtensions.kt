package com.ixdenex.android.app.ui.common.widgets

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Tells a single tap from a double tap on this view: [singleClick] runs once a tap is confirmed not
 * to start a double tap, [doubleClick] on the second tap of a double tap. Replaces the view's touch
 * listener.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setSingleAndDoubleTapListeners(singleClick: () -> Unit, doubleClick: () -> Unit) {
    val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            singleClick()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleClick()
            return true
        }
    })
    setOnTouchListener { _, event -> detector.onTouchEvent(event) }
}
