/*
 * Supplies a fixed search state: every call returns the same MusicSearchState passed in at
 * construction.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicSearchState

private class ConstantSearchState(
    private val uiState: MusicSearchState
) : () -> MusicSearchState {
    override fun invoke(): MusicSearchState {
        return uiState
    }

}
