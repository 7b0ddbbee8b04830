/*
 * Returns a copy of a search state with the given transform applied to each item, leaving every
 * other field as it is.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicSearchState
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

private class SearchStateItemsUpdate(
    private val searchState: MusicSearchState,
    private val internalTransform: (MusicUiModel) -> MusicUiModel
) : () -> MusicSearchState {
    override fun invoke(): MusicSearchState {
        return searchState.run {
            // map keeps the order and count of the items, so positions in the list are unchanged.
            copy(items = items.map(internalTransform))
        }

    }

}
