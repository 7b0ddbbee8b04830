package com.ixdenex.android.app.ui.common.widgets

import android.view.View

/** Shows the view when [condition] holds, otherwise hides it (GONE, so it takes no space). */
fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}
