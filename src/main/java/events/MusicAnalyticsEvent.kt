package events

import analytics.TrackingEvent

/** Events of the older music picker's tab host. */
sealed class MusicAnalyticsEvent(name: String) : TrackingEvent(name) {
    object NextTapped : MusicAnalyticsEvent("music_next_tapped")
    object OpenPlaylistTab : MusicAnalyticsEvent("music_open_playlist_tab")
}
