/*
 * Runs a click callback at most once per delay window. The enabled flag and the reset runnable
 * live in the companion, so one click locks every instance until the delay passes.
 */
package com.ixdenex.android.app.ui.common.util

import android.view.View

class DebouncedClickListener(
    private val delay: Long = 500L,
    private val onSingleClick: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (enabled) {
            enabled = false
            v.postDelayed(resetRunnable, delay)
            onSingleClick(v)
        }
    }

    companion object {
        private var enabled = true

        private val resetRunnable = Runnable { this.resetEnabled() }

        private fun resetEnabled() {
            enabled = true
        }
    }
}
