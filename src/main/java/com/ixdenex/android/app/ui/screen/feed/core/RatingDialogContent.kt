/*
 * Composable that drives the rating flow from the shared dialog state. In Idle it shows the star
 * rating dialog, and in Loading it shows the feedback form. In Empty it resets the rating period
 * and asks the view model for a store review. Any other state, such as the Error that the handlers
 * set, renders nothing. The handlers move the flow on by writing to the same MutableState.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ixdenex.android.app.ui.screen.feedback.LMRatingDialog
import com.ixdenex.android.app.ui.screen.feedback.LMRatingFeedbackDialog
import app.analytics.events.RatingEvent
import state.LoadState
import state.LoadStateHolder

class RatingDialogContent(
    val dialogState: MutableState<LoadStateHolder>,
    val promptCount: Int,
    val fragment: FeedFragment
) {
    @Composable
    operator fun invoke() {
        renderRatingDialog()
    }

    @Composable
    fun renderRatingDialog() {
        when (dialogState.value.loadState) {
            LoadState.Idle -> {
                // The event is tracked inside composition, so it is sent each time this body
                // recomposes while the state is Idle.
                Analytics.getEventTrackers().track(RatingEvent.RatingPopUp(promptCount))
                LMRatingDialog(
                    onSubmitRating = remember(dialogState) { RatingSelectedAction(dialogState) },
                    onLater = RatingDismissedHandler(dialogState, fragment),
                    onDismiss = remember(dialogState) { DismissRatingDialogHandler(dialogState) }
                )
            }
            LoadState.Loading -> {
                Analytics.getEventTrackers().track(RatingEvent.RequestFeedback(promptCount))
                LMRatingFeedbackDialog(
                    onSubmitText = FeedbackSubmitHandler(fragment, dialogState),
                    onCancel = FeedbackDismissedHandler(dialogState, fragment),
                    onTextChanged = LogDismissedHandler
                )
            }
            LoadState.Empty -> {
                fragment.resetRatingPeriod()
                Analytics.getEventTrackers().track(RatingEvent.RequestRateStore(promptCount))
                fragment.viewModel.requestReview(fragment.requireActivity())
            }
            else -> { }
        }
    }
}
