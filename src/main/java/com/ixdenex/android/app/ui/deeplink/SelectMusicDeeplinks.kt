/*
 * Builds the Intents returned for the music deep link routes registered with @DeepLink. The router
 * either starts these Intents as a new SelectMusicActivity or, when an Intent has no component,
 * navigates in place. Most handlers branch on whether the context is already a
 * SelectMusicActivity. If it is, they return a DiscoveryMusicIntents intent, post a GlobalEventBus
 * event or return an empty Intent. If it is not, they call
 * NavigationIntents.startEditorFlow(true), adjust the metadata from ucc(), and return a
 * SelectMusicActivity Intent whose "select_music_initial_destination" extra names the screen to
 * open.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity
import com.ixdenex.android.app.ui.screen.selectmusic.data.MusicDeeplink
import com.ixdenex.android.app.ui.screen.selectmusic.global.GlobalMusicEvent
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.mvvm.GlobalEventBus
import app.music.navigation.DiscoveryMusicIntents
import app.ui.navigation.NavigationIntents

object SelectMusicDeeplinks {

    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_SONG_FAVORITE)
    @JvmStatic
    fun launchFavoriteSong(context: Context): Intent {
        // Already inside the music picker: the discovery intent is returned at once, and neither
        // the editor flow nor the draft metadata is touched.
        if (context is SelectMusicActivity) {
            return DiscoveryMusicIntents.createIntent(Draft.Metadata.DiscoveryMusicType.USER_FAVORITE)
        }
        NavigationIntents.startEditorFlow(true)
        // Only a MAIN_CTA source type is relabelled DEEPLINK; any other existing source type is
        // kept as is.
        ucc().metadata().apply {
            if (sourceType == Draft.Metadata.SourceType.MAIN_CTA) {
                sourceType = Draft.Metadata.SourceType.DEEPLINK
            }
        }
        return Intent(context, SelectMusicActivity::class.java).apply {
            putExtras(
                bundleOf(
                    "select_music_initial_destination" to MusicDeeplink.FavoriteSongs
                )
            )
            // CLEAR_TOP with SINGLE_TOP reuses an existing SelectMusicActivity in the task instead
            // of stacking a second one, removing activities above it and delivering the new extras
            // through onNewIntent.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_FEATURED_MUSIC)
    @JvmStatic
    fun launchFeatureMusicList(context: Context, bundle: Bundle): Intent {
        // Maps featured_type to an initial destination. An unknown or missing type, or
        // featured_songs without an id, gives an empty bundle. Hyphens are stripped from song ids,
        // so "ab-12-cd" becomes "ab12cd".
        val extras = when (bundle.getString("featured_type")) {
            "featured_artists" -> bundleOf(
                "select_music_initial_destination" to MusicDeeplink.FeaturedArtists,
            )
            "featured_songs" -> bundle.getString("id")?.replace("-", "")?.let { id ->
                bundleOf(
                    "select_music_initial_destination" to MusicDeeplink.FeaturedSongs(id),
                )
            } ?: bundleOf()
            "featured_playlists" -> bundleOf(
                "select_music_initial_destination" to MusicDeeplink.FeaturedPlaylist,
            )
            else -> bundleOf()
        }
        if (context is SelectMusicActivity) {
            // Inside the picker the destination is broadcast as a GlobalMusicEvent instead. An
            // empty extras bundle matches no branch, so nothing is posted.
            when (val arg = extras["select_music_initial_destination"]) {
                is MusicDeeplink.FeaturedPlaylist -> {
                    GlobalEventBus.post(GlobalMusicEvent.FeaturedPlaylist)
                }
                is MusicDeeplink.FeaturedArtists -> {
                    GlobalEventBus.post(GlobalMusicEvent.FeaturedArtists)
                }
                is MusicDeeplink.FeaturedSongs -> {
                    GlobalEventBus.post(GlobalMusicEvent.FeaturedSongs(arg.id))
                }
            }
            // An empty Intent has no component, so the router hands it to navigateToIntent rather
            // than starting an activity.
            return Intent()
        }

        NavigationIntents.startEditorFlow(true)
        return Intent(context, SelectMusicActivity::class.java).apply {
            putExtras(
                extras
            )
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_MUSIC_GENRE)
    @JvmStatic
    fun launchGenre(context: Context, extras: Bundle): Intent {
        // The term replaces any earlier genreSearchTerms with a one-element list. A missing
        // genre_term still produces one entry.
        NavigationIntents.startEditorFlow(true)
        ucc().metadata().apply {
            genreSearchTerms = arrayListOf(
                extras.getString("genre_term", "")
            )
            if (sourceType == Draft.Metadata.SourceType.MAIN_CTA) {
                sourceType = Draft.Metadata.SourceType.DEEPLINK
            }
        }
        // No destination extra is set, so the genre reaches the picker only through the draft
        // metadata.
        return Intent(context, SelectMusicActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_MUSIC)
    @JvmStatic
    fun launchMusic(context: Context, extras: Bundle): Intent {
        // There is no context check here, so the editor flow is started even when this is called
        // from SelectMusicActivity.
        NavigationIntents.startEditorFlow(true)
        ucc().metadata().apply {
            if (sourceType == Draft.Metadata.SourceType.MAIN_CTA) {
                sourceType = Draft.Metadata.SourceType.DEEPLINK
            }
        }
        return Intent(context, SelectMusicActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_MUSIC_PLAYLIST)
    @JvmStatic
    fun launchMusicPlaylist(context: Context, bundle: Bundle): Intent {
        val playlistId = bundle.getString("id")

        // Inside the picker the playlist id is passed on even when it is null or empty.
        if (context is SelectMusicActivity) {
            return DiscoveryMusicIntents.createIntent(
                Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST,
                playlistId
            )
        }

        NavigationIntents.startEditorFlow(true)
        // A missing or empty id opens a plain SelectMusicActivity Intent with no flags, no extras
        // and no metadata change, so a MAIN_CTA source type stays as it is.
        return if (playlistId.isNullOrEmpty()) {
            Intent(context, SelectMusicActivity::class.java)
        } else {
            // With an id, the draft stores it as initialPlaylistId, and the Intent also names it
            // as the MusicDeeplink.Playlist destination.
            ucc().metadata().apply {
                initialPlaylistId = playlistId
                if (sourceType == Draft.Metadata.SourceType.MAIN_CTA) {
                    sourceType = Draft.Metadata.SourceType.DEEPLINK
                }
            }
            Intent(context, SelectMusicActivity::class.java).apply {
                putExtras(
                    bundleOf(
                        "select_music_initial_destination" to MusicDeeplink.Playlist(
                            playlistId
                        )
                    )
                )
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }

    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_SONG_DETAILS)
    @JvmStatic
    fun launchSongDetails(context: Context, bundle: Bundle): Intent {
        // The editor flow is started only from outside the picker; the request intent is built in
        // both cases.
        if (context !is SelectMusicActivity) {
            NavigationIntents.startEditorFlow(true)
        }
        return NavigationIntents.createRequestIntent(context, 400) {
            // The id is passed as song_data with its hyphens removed, as for featured songs. A
            // missing id leaves song_data null.
            putString("source", "external")
            putString("song_data", bundle.getString("id")?.replace("-", ""))
        }
    }

    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_SONG_TRENDING)
    @JvmStatic
    fun launchTrendingSongs(context: Context): Intent {
        // This is the same in-picker shortcut as launchFavoriteSong, but for the trending list.
        if (context is SelectMusicActivity) {
            return DiscoveryMusicIntents.createIntent(Draft.Metadata.DiscoveryMusicType.TRENDING_SONG)
        }
        val extras = bundleOf(
            "select_music_initial_destination" to MusicDeeplink.TrendingSongs,
        )

        NavigationIntents.startEditorFlow(true)
        ucc().metadata().apply {
            if (sourceType === Draft.Metadata.SourceType.MAIN_CTA) {
                sourceType = Draft.Metadata.SourceType.DEEPLINK
            }
        }
        return Intent(context, SelectMusicActivity::class.java).apply {
            putExtras(extras)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

}
