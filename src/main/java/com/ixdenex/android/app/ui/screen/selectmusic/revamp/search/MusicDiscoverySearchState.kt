/*
 * Keeps the search-mode flag and the paged results in Compose state, seeded from the constructor,
 * so composables reading either property recompose when it is reassigned.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import androidx.compose.runtime.mutableStateOf
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import app.pagination.PaginatedResult

class MusicDiscoverySearchState(
    isSearchMode: Boolean,
    pagingViewState: PaginatedResult<MusicUiModel>,
) {

    private val searchModeState = mutableStateOf(isSearchMode)
    var searchMode: Boolean
        get() = searchModeState.value
        set(value) {
            searchModeState.value = value
        }

    /**
     * An equal new value does not notify readers, as mutableStateOf compares structurally by
     * default.
     */
    private val pagingViewStateHolder = mutableStateOf(pagingViewState)
    var pagingViewState: PaginatedResult<MusicUiModel>
        get() = pagingViewStateHolder.value
        set(value) {
            pagingViewStateHolder.value = value
        }
}
