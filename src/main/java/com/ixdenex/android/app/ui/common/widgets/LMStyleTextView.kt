/*
 * TextView that switches bold or italic style while keeping the typeface it had before the first
 * change.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 * [android.widget.TextView] with the ability to set [Typeface]'s style without overriding the current font.
 */
class LMStyleTextView : TextView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var textStyle = 0
    /**
     * Base typeface saved on the first non-normal style; null while the view shows its plain
     * typeface.
     */
    private var originalTypeface: Typeface? = null
    fun setTextStyle(style: Int) {
        if (this.textStyle == style) return
        if (originalTypeface == null) {
            if (style == Typeface.NORMAL) {
                throw RuntimeException("An error occured when setting typeface to normal. Typeface was not set properly")
            }
            originalTypeface = typeface ?: Typeface.DEFAULT
            // Later styles derive from the saved base, not the current typeface, so BOLD then
            // ITALIC gives italic alone, not bold italic.
            setTypeface(originalTypeface, style)
        } else {
            if (style == Typeface.NORMAL) {
                // Returning to NORMAL clears the base, so the next styled call captures the
                // typeface again.
                typeface = originalTypeface!!
                originalTypeface = null
            } else {
                setTypeface(originalTypeface, style)
            }
        }
        this.textStyle = style
    }
}
