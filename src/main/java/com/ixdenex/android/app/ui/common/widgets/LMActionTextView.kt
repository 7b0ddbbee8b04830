/*
 * TextView subclass with a mutable flagged boolean that defaults to true; nothing in this class
 * reads or changes it.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class LMActionTextView : TextView {
    var flagged: Boolean = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
