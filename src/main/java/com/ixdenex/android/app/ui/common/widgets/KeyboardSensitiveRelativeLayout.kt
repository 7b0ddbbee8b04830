/*
 * RelativeLayout that guesses the soft keyboard's state from height changes during measurement and
 * reports it to an optional listener.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.ixdenex.android.app.data.util.logError

class KeyboardSensitiveRelativeLayout : RelativeLayout {
    interface KeyboardListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }

    // the constructor a layout inflates it with
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : 
        super(context, attributeSet, defStyle)

    var listener: KeyboardListener? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val proposedHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Read before super.onMeasure, so this is still the height from the last layout. Example:
        // 1800 to 1100 counts as shown, and 1100 to 1800 as hidden. On the first measure the
        // height is 0, so any positive proposal reports hidden, and an unchanged height reports
        // nothing.
        val oldHeight = this.height

        if (oldHeight != proposedHeight) {
            if (oldHeight > proposedHeight) {
                logError("KeyboardSensitive: displayed")
                listener?.let {
                    it.onKeyboardShown()
                }
            } else {
                logError("KeyboardSensitive: hide")
                listener?.let {
                    it.onKeyboardHidden()
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
