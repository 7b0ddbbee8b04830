/*
 * Defines a HashtagInfoEvent for a failed report, carrying the error, the reason and an optional
 * reasonText.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import com.ixdenex.android.domain.error.BaseDomainException

data class ShowReportingFailed(val error: BaseDomainException, val reason: String, val reasonText: String?) : HashtagInfoEvent()
