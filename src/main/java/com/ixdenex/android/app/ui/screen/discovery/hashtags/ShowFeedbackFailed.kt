/*
 * Defines a HashtagInfoEvent carrying the domain error and reason of a failed feedback.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import com.ixdenex.android.domain.error.BaseDomainException

data class ShowFeedbackFailed(val error: BaseDomainException, val reason: String) : HashtagInfoEvent()
