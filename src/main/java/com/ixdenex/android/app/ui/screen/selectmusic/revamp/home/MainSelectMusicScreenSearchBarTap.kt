/*
 * Wraps the search-bar click callback as a no-argument function object and forwards each invoke to
 * it unchanged.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

internal class MainSelectMusicScreenSearchBarTap(
    private val onSearchBarClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSearchBarTapped()
    }

    private fun onSearchBarTapped() {
        onSearchBarClicked.invoke()
    }
}
