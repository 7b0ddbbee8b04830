/*
 * Runs a clip search, either as a refresh that stores the term and replaces the trending clips
 * state, or as a page load that reuses the stored term and appends results. A page load does
 * nothing if no term is stored. Page results are also posted on the global event bus.
 */
package com.ixdenex.android.app.viewmodel

import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.mvvm.GlobalEventBus
import app.event.ClipsFoundEvent
import kotlin.coroutines.cancellation.CancellationException
import app.viewstate.ViewStates as ViewState

suspend fun ClipsDiscoveryViewModel.runSearchAtomicClips(isRefresh: Boolean, searchTerm: String) {
    if (isRefresh) this.searchTerm = searchTerm
    val term = this.searchTerm ?: return
    // An empty term on refresh clears the list through loading and then an empty success; a page
    // load with it just returns.
    if (term.isEmpty()) {
        if (isRefresh) {
            trendingClipsState = ViewState.loading()
            trendingClipsState = ViewState.success(emptyList())
        }
        return
    }
    try {
        if (isRefresh) {
            trendingClipsState = ViewState.loading()
        }
        val action = if (isRefresh) LoadListAction.REFRESH else LoadListAction.MORE
        val searchResponse = searchAtomicClipsUseCase.search(term, action)
        if (isRefresh) {
            trendingClipsState = ViewState.success(searchResponse)
        } else {
            val list = searchResponse.map { it.fromAtomicClip() }
            GlobalEventBus.post(ClipsFoundEvent(list))
            appendTrendingClips(ViewState.success(searchResponse))
        }
    } catch (err: Throwable) {
        // Cancellation is rethrown so it does not become an error state; any other failure
        // replaces the trending state, even on a page load.
        if (err is CancellationException) throw err
        // 769 is the fallback error code for failures that are not domain exceptions
        trendingClipsState = ViewState.error(
            error = (err as? BaseDomainException)?.code ?: 769
        )
    }
}
