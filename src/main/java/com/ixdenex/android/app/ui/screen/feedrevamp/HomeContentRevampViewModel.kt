package com.ixdenex.android.app.ui.screen.feedrevamp

import usecase.GetNotificationsUseCase

/**
 * Completion is ignored, so callers get no signal when it finishes.
 */
class NoOpCallback : GetNotificationsUseCase.Callback {
    override fun onComplete() {
    }
}
