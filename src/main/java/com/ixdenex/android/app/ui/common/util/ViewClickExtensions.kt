package com.ixdenex.android.app.ui.common.util

import android.view.View

/** Runs [onClick] on every click of the view (no debounce; see setOnSingleClickListener). */
infix fun View.setOnClick(onClick: (View) -> Unit) {
    setOnClickListener { view -> onClick(view) }
}
