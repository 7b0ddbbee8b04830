/*
 * Reacts only to gaining focus: a true report calls onSearchFocusChange(false), and a false report
 * is ignored.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

internal class SearchFocusHandler(
    private val onSearchFocusChange: (Boolean) -> Unit
) : (Boolean) -> Unit {
    fun onSearchFocusChanged(isFocused: Boolean) {
        if (isFocused) {
            onSearchFocusChange(false)
        }
    }

    public override fun invoke(p1: Boolean) {
        onSearchFocusChanged(p1)
    }
}
