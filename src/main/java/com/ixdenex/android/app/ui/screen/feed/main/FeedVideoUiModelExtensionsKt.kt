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

/**
 * Blocked (reported) videos show a notice instead of the video, so they are not offered for
 * download.
 */
val FeedVideoUiModel.isDownloadDisabled: Boolean
	get() = isBlocked

/**
 * The feed model carries videos only (no photo posts), so no item is a photo: photo-only paths
 * (share as link instead of file, no seek/progress) are not taken.
 */
val FeedVideoUiModel.isPhoto: Boolean
	get() = false
