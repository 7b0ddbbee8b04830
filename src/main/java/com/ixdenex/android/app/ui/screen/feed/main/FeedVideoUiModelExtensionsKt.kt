package com.ixdenex.android.app.ui.screen.feed.main

/**
 * Super like is hidden whenever a campaign deep link is set. A blank or whitespace-only link
 * counts as none.
 */
val FeedVideoUiModel.displaySuperLike: Boolean
	get() = superLikeable && !hasCampaignDeepLink

val FeedVideoUiModel.hasCampaignDeepLink: Boolean
	get() = !campaignBannerDeepLink.isBlank()

val FeedVideoUiModel.hasChannels: Boolean
	get() = channelNames.isNotEmpty()

/**
 * A sensitive video plays only after it has been opened.
 */
val FeedVideoUiModel.shouldPlay
	get() = isSafeSensitive && !isPaused

val FeedVideoUiModel.isSafeSensitive: Boolean
	get() = !isSensitive || openedSensitive
