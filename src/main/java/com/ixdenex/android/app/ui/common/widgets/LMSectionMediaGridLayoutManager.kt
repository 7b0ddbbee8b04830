/*
 * Media grid layout manager subclass that only adds a protected no-argument constructor.
 */
package com.ixdenex.android.app.ui.common.widgets

import com.ixdenex.android.view.widget.LMMediaGridLayoutManager

class LMSectionMediaGridLayoutManager : LMMediaGridLayoutManager {
    protected constructor() : super(null, 0)
}
