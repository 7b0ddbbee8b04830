package com.ixdenex.android.app.data.analytics

import analytics.Analytics

/**
 * Events of the share screen, sent to the "amplitude" and "firebase" trackers.
 */
object EventAnalytics {

    fun logShareScreenOpened() {
        Analytics.logEvent("share_screen_opened").track("amplitude", "firebase")
    }

    /**
     * One share attempt to [shareTo] from [source]; [videoId] and [trackName] are null when the
     * video has no id yet or no music.
     */
    fun logShare(shareTo: String, source: String, videoId: String?, trackName: String?) {
        Analytics.logEvent(
            "share",
            "share_to" to shareTo,
            "source" to source,
            "video_id" to videoId,
            "track_name" to trackName
        ).track("amplitude", "firebase")
    }
}
