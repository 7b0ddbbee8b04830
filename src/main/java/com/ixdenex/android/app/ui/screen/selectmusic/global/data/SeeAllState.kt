package com.ixdenex.android.app.ui.screen.selectmusic.global.data

import android.view.View
import com.ixdenex.android.app.ui.screen.selectmusic.BannerPlaybackAction
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.Media

/** Where the older song-discovery tab goes next (a See all, a song's options) or what its banner does. */
sealed class SeeAllState {
    data class SeeAll(val type: Type, val playlist: MDPlaylist) : SeeAllState()
    data class FeaturedArtist(val playlists: List<MDPlaylist>) : SeeAllState()
    data class Melodie(val playlists: List<MDPlaylist>) : SeeAllState()
    data class MelodieMoods(val playlists: List<MDPlaylist>) : SeeAllState()
    data class Playlists(val playlists: List<MDPlaylist>) : SeeAllState()
    data class MusicOptions(val view: View, val media: Media) : SeeAllState()
    data class Action(val action: BannerPlaybackAction) : SeeAllState()
}
