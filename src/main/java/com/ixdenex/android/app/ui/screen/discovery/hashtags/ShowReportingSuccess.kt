package com.ixdenex.android.app.ui.screen.discovery.hashtags

/**
 * The hashtag was reported; reason is the report type's slug.
 */
data class ShowReportingSuccess(val reason: String) : HashtagInfoEvent()
