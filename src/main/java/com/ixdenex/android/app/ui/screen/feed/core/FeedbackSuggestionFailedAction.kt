/*
 * Callback for a failed feedback suggestion; invoking it does nothing.
 */
package com.ixdenex.android.app.ui.screen.feed.core

object FeedbackSuggestionFailedAction : (() -> Unit) {

    override fun invoke() {
        onEmptyAction()
    }

    fun onEmptyAction() {
        // Do Nothing
    }
}
