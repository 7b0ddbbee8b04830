package com.ixdenex.android.app.viewmodel

import com.ixdenex.android.domain.entity.media.AtomicClip
import app.viewstate.ViewStates as ViewState

/**
 * Sets [searchHistoryState] to a success state holding the given [AtomicClip] list.
 */
fun ClipsDiscoveryViewModel.emitSearchHistory(result: List<AtomicClip>) {
    // Overwrites any earlier state; an empty list still gives success.
    searchHistoryState = ViewState.success(result)
}
