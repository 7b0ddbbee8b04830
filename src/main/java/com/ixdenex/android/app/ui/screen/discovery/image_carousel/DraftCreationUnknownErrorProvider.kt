package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.domain.error.ProblemUnknownException

/**
 * Yields whatever ProblemUnknownException.getEmpty() returns, called anew on each invoke.
 */
object DraftCreationUnknownErrorProvider : () -> Throwable {
    override fun invoke(): Throwable = ProblemUnknownException.getEmpty()
}
