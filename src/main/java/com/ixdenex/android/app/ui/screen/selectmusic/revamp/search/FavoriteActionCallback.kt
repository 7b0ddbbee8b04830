/*
 * Unfavorites the pending event's music id through the view model, then clears the event, as a
 * no-argument function.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import com.ixdenex.android.app.ui.common.compose.EventState
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult

class FavoriteActionCallback(
    private val viewModel: SearchViewModel,
    private val event: FavoriteResult,
    private val eventState: EventState<FavoriteResult>,
) : () -> Unit {

    fun dispatchEvent() {
        // The event must be a FavoriteMusicAction, or the cast throws.
        viewModel.unfavoriteMusic((event as FavoriteResult.FavoriteMusicAction).id)
        eventState.clear.invoke()
    }

    override fun invoke() {
        dispatchEvent()
    }
}
