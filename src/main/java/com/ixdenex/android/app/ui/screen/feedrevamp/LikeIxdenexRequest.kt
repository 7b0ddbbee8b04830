/*
 * Optimistic like: the item is shown liked before the request runs. A null id does nothing.
 * Cancellation is rethrown untouched, while any other failure sets liked back to false and
 * dispatches ShowFailedToLikeIxdenex.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import kotlin.coroutines.cancellation.CancellationException

private suspend inline fun HomeContentRevampViewModel.likeIxdenexRequest(data: IxdenexInfo) {
    val ixdenexId = data.id ?: return

    try {
        // Optimistically update the data.
        applyLikeState(ixdenexId, liked = true)
        likeIxdenexUseCase.likeIxdenex(ixdenexId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Revert on failure
        applyLikeState(ixdenexId, liked = false)
        dispatchAction { HomeContentEvent.ShowFailedToLikeIxdenex(e) }
    }
}
