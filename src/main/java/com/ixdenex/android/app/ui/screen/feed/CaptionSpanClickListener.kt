/*
 * Click callback that passes onClick the stored value minus its first character, ignoring which
 * view was clicked.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.view.View

class CaptionSpanClickListener(
    private val onClick: (String) -> Unit,
    private val value: String
) : (View) -> Unit {
    override fun invoke(view: View) {
        handleClick(view)
    }

    private fun handleClick(view: View) {
        // Passes the value without its leading character
        onClick(value.substring(1))
    }
}
