/*
 * Optimistic unlike: liked is cleared before the request runs. A null id does nothing.
 * Cancellation is rethrown without a revert, and other failures set liked back to true and
 * dispatch ShowFailedToLikeIxdenex.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import kotlin.coroutines.cancellation.CancellationException

private suspend inline fun HomeContentRevampViewModel.unlikeIxdenexRequest(data: IxdenexInfo) {
    val ixdenexId = data.id ?: return

    try {
        // Optimistically update the data.
        applyLikeState(ixdenexId, liked = false)
        unlikeIxdenexUseCase.unlikeIxdenex(ixdenexId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Revert on failure
        applyLikeState(ixdenexId, liked = true)
        dispatchAction { HomeContentEvent.ShowFailedToLikeIxdenex(e) }
    }
}
