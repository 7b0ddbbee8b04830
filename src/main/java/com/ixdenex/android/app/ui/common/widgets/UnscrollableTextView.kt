/*
 * A TextView whose scrollTo is a no-op, so its content stays at its current scroll offset.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UnscrollableTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * View.scrollBy goes through scrollTo, so it is blocked too.
     */
    override fun scrollTo(x: Int, y: Int) {
        // Don't scroll
    }
}
