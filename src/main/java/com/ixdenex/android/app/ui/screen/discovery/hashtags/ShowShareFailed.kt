package com.ixdenex.android.app.ui.screen.discovery.hashtags

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * The share link could not be generated.
 */
data class ShowShareFailed(val error: BaseDomainException) : HashtagInfoEvent()
