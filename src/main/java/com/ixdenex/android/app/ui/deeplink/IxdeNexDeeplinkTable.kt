package com.ixdenex.android.app.ui.deeplink

/**
 * Deep link uri templates named in @DeepLink annotations (the app's own scheme); DeeplinkRegistry
 * holds every scheme and host that is matched at runtime.
 */
object IxdeNexDeeplinkTable {
    const val DEEPLINK_SONG_FAVORITE = "clipapp://music/list/favorite_songs"
    const val DEEPLINK_FEATURED_MUSIC = "clipapp://music/song/{featured_type}?id={id}"
    const val DEEPLINK_MUSIC_GENRE = "clipapp://music/genre/{genre_term}"
    const val DEEPLINK_MUSIC = "clipapp://music"
    const val DEEPLINK_MUSIC_PLAYLIST = "clipapp://music/playlist/view?id={id}"
    const val DEEPLINK_SONG_DETAILS = "clipapp://music/song/view?id={id}"
    const val DEEPLINK_SONG_TRENDING = "clipapp://music/list/trending_songs"
    const val DEEPLINK_VIDEO = "clipapp://clip/categories/view?slug={slug}"
    const val DEEPLINK_USER_ACTIVITIES = "clipapp://notifications/appinbox"
    const val DEEPLINK_USER_NOTIFICATIONS = "clipapp://notifications/notifications"
}
