/*
 * Callback for dismissing the rating prompt: it records that the prompt was ignored and closes the
 * dialog.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import androidx.compose.runtime.MutableState
import app.analytics.events.RatingEvent
import state.LoadState
import state.LoadStateHolder

class DismissRatingDialogHandler(val dialogState: MutableState<LoadStateHolder>) : () -> Unit {
    override fun invoke() {
        dismissRatingDialog()
    }

    fun dismissRatingDialog() {
        Analytics.getEventTrackers().track(RatingEvent.IgnoreRatingPopUp)
        // Error is the state in which the dialog content renders nothing, which closes the dialog.
        dialogState.value = LoadStateHolder(LoadState.Error)
    }
}
