package com.ixdenex.android.app.ui.screen.discovery.hashtags

/**
 * Asks the screen to hand the hashtag's share link to the system share sheet.
 */
data class ShowShareMore(val url: String) : HashtagInfoEvent()
