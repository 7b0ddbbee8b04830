package events

import analytics.TrackingEvent

/** Events of the older music picker's tab host. */
sealed class MusicAnalyticsEvent(eventName: String) : TrackingEvent(eventName) {
    object OpenPlaylistTab : MusicAnalyticsEvent("music_open_playlist_tab")

    object NextTapped : MusicAnalyticsEvent("music_next_tapped")
}
