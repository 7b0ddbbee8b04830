package com.ixdenex.android.app.ui.screen.feed

import android.view.View

/**
 * Singleton view-click callback; invoke reaches only the empty onClick, so clicks do nothing.
 */
object SuperLikeClickHandler : (View) -> Unit {
    override fun invoke(view: View) {
        onClick(view)
    }

    private fun onClick(view: View) {
        // Clicks are ignored
    }
}
