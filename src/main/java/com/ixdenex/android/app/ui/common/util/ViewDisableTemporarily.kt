package com.ixdenex.android.app.ui.common.util

import android.view.View

/** Disables the view for [millis] (a second tap while its action runs does nothing), then enables it again. */
fun View.disableTemporarily(millis: Long = 1_000L) {
    isEnabled = false
    postDelayed({ isEnabled = true }, millis)
}
