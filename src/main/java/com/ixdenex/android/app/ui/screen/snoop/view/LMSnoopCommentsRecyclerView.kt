/*
 * Subclasses LMSimpleRecyclerView only to forward the three standard view constructors; the
 * two-argument form passes 0 as the default style attribute.
 */
package com.ixdenex.android.app.ui.screen.snoop.view

import android.content.Context
import android.util.AttributeSet
import com.ixdenex.android.view.widget.LMSimpleRecyclerView

class LMSnoopCommentsRecyclerView : LMSimpleRecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
