package com.ixdenex.android.app.ui.screen.discovery.hashtags

/**
 * The feedback on the hashtag was sent with this reason.
 */
data class ShowFeedbackSuccess(val reason: String) : HashtagInfoEvent()
