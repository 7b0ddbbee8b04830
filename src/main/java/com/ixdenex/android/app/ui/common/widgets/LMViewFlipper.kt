/*
 * Keeps its own index of the shown child next to ViewFlipper, wrapping at both ends as showNext
 * and showPrevious do.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

class LMViewFlipper @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ViewFlipper(context, attrs) {

    private var currentIndex: Int = 0

    override fun showNext() {
        super.showNext()
        // With three children, index 2 becomes 3, equals childCount and wraps to 0.
        currentIndex++
        if (currentIndex == childCount) {
            currentIndex = 0
        }
    }

    override fun showPrevious() {
        super.showPrevious()
        currentIndex--
        if (currentIndex < 0) {
            currentIndex = childCount - 1
        }
    }

    fun getCurrent(): Int {
        return currentIndex
    }
}
