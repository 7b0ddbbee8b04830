/*
 * A no-argument action that always tells onSearchFocusChange the search field has lost focus by
 * passing false.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

internal class SearchFocusLostAction(
    private val onSearchFocusChange: (Boolean) -> Unit
) : () -> Unit {
    fun onSearchFocusLost() {
        onSearchFocusChange(false)
    }

    override fun invoke() {
        onSearchFocusLost()
    }
}
