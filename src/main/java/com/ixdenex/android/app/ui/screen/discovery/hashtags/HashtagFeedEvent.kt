package com.ixdenex.android.app.ui.screen.discovery.hashtags

import android.os.Bundle

/**
 * Asks the hashtag tab to open the feed at the tapped video; args are the feed destination's
 * arguments (content, ixdenex_id, feed_type, source, page_url).
 */
data class HashtagFeedEvent(val args: Bundle) : HashtagLomotifsResult()
