/*
 * Circle image view subclass that adds one accessor for a value stored on the view as a tag under
 * the R.id.tag_data key.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet

import com.ixdenex.android.R

class LMClipImageView : LMCircleImageView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Returns null when no tag was set under that key.
     */
    fun getData() : Any? {
        return getTag(R.id.tag_data)
    }
}
