package com.ixdenex.android.app.ui.screen.channels.main

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Horizontal and not reversed; canScrollHorizontally() always returns false.
 */
class NonScrollingLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally() = false
}
