/*
 * Converts media domain entities and selection view items into the UI models used by the revamped
 * music selection screens. Song-level results are MusicUiModel.Normal, built either from a Media
 * directly or from an MDEntry or MDSearchEntry that the injected MediaMapper first turns into
 * Media. The playlist and bundle mappers nest those song mappings inside PlaylistUiModel and
 * PlaylistGroupUiModel. Counts are formatted through IxdenexCountFormatter and localized labels
 * come from the application Context, and the mapper keeps no state of its own between calls.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.ui.screen.finduser.mappers.IxdenexCountFormatter
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionViewItem
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.CategoryItem
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistGroupInfo
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistGroupUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistInfo
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistUiModel
import com.ixdenex.android.domain.entity.media.MDBanner
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.entity.media.MDHighlightPlaylist
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.MDPlaylistBundle
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner

class MusicUiModelMapperImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val ixdenexCountStringFormatter: IxdenexCountFormatter,
    private val musicToMediaMapper: MediaMapper
) : UiModelMapper {
    /**
     * media.duration is divided by 1000 with integer division before formatting, so 215999 becomes
     * 215. The favorite flag and the display strings come straight from the Media.
     */
    override fun toMusicUiModel(media: Media): MusicUiModel {
        return MusicUiModel.Normal(
            media = media,
            isFavorited = media.isLiked,
            ixdenexCountString = ixdenexCountStringFormatter.formatIxdenexCount(media.ixdenexCount),
            durationString = formatDurationSeconds(media.duration / 1000),
            albumArtUrl = media.albumArtUrl,
            name = media.title,
            artist = media.artistName
        )
    }

    /**
     * A null displayName or cover becomes an empty string. Each entry goes through mapEntry in
     * order, so the playlist keeps the entries' ordering.
     */
    override fun toPlaylistUiModel(playlist: MDPlaylist): PlaylistUiModel {
        return PlaylistUiModel(
            playlistInfo = PlaylistInfo(
                id = playlist.id,
                name = playlist.displayName.orEmpty(),
                image = playlist.cover.orEmpty(),
                ixdenexCountString = ixdenexCountStringFormatter.formatIxdenexCount(playlist.ixdenexCount)
            ),
            music = playlist.entries.map(::mapEntry)
        )
    }

    /**
     * songCount is kept as a number alongside its label from songCountLabel; for example 12
     * becomes "12 " followed by the plural song string.
     */
    fun mapAlbum(item: MusicSelectionViewItem.AlbumMusicSelectionViewItem): MusicUiModel {
        return MusicUiModel.Album(
            media = item.media,
            name = item.media.albumName,
            songCount = item.songCount,
            songCountString = songCountLabel(item.songCount)
        )
    }

    /**
     * Each count gets its own label, so an artist with 1 song and 3 albums gets the singular song
     * label and the plural album label.
     */
    fun mapArtist(item: MusicSelectionViewItem.ArtistMusicSelectionViewItem): MusicUiModel {
        return MusicUiModel.Artist(
            media = item.media,
            name = item.media.artistName,
            songCount = item.songCount,
            albumCount = item.albumCount,
            songCountString = songCountLabel(item.songCount),
            albumCountString = albumCountLabel(item.albumCount)
        )
    }

    /**
     * Copies banner fields one to one. The image2, preview2 and video2 fields feed the ForRevamp
     * variants, alongside the plain ones.
     */
    fun mapBanner(banner: MDBanner): ChannelBanner {
        return banner.let {
            ChannelBanner(
                name = it.name,
                imageUrl = it.image,
                videoUrl = it.video,
                previewUrl = it.preview,
                deeplinkValue = it.uri,
                imageUrlForRevamp = it.image2,
                previewUrlForRevamp = it.preview2,
                videoUrlForRevamp = it.video2
            )
        }
    }

    fun mapHeader(item: MusicSelectionViewItem.HeaderMusicSelectionViewItem): MusicUiModel {
        return MusicUiModel.Header(char = item.char, index = item.index)
    }

    /**
     * Highlight playlists carry no entries here, so the resulting model always has an empty music
     * list. Only the cover is defaulted to an empty string when null.
     */
    fun mapHighlightPlaylist(playlist: MDHighlightPlaylist.Playlist): PlaylistUiModel {
        return PlaylistUiModel(
            playlistInfo = PlaylistInfo(
                id = playlist.id,
                name = playlist.displayName,
                image = playlist.cover.orEmpty(),
                ixdenexCountString = ixdenexCountStringFormatter.formatIxdenexCount(playlist.ixdenexCount)
            ),
            music = emptyList()
        )
    }

    /**
     * Keeps the input's order and size. Every Group gets the same fixed id "highlight_group", so
     * ids do not tell several groups apart. A null playlists list yields a group with no
     * playlists.
     */
    fun mapHighlightBundles(bundle: List<MDHighlightPlaylist>): List<CategoryItem> {
        return bundle.map { item ->
            when (item) {
                is MDHighlightPlaylist.Playlist -> mapHighlightPlaylist(item)
                is MDHighlightPlaylist.Group -> {
                    PlaylistGroupUiModel(
                        playlistGroupInfo = PlaylistGroupInfo(
                            id = "highlight_group",
                            name = item.displayName,
                            image = item.cover.orEmpty()
                        ),
                        playlists = item.playlists?.map(::toPlaylistUiModel) ?: emptyList()
                    )
                }
            }
        }
    }

    /**
     * The Media is built first so it can supply the title when entry.name is empty. entry.duration
     * is converted to Long and passed unscaled, unlike toMusicUiModel, which divides by 1000.
     */
    fun mapEntry(entry: MDEntry): MusicUiModel {
        val media = musicToMediaMapper.toMedia(entry)
        return MusicUiModel.Normal(
            media = media,
            isFavorited = entry.isLiked,
            ixdenexCountString = ixdenexCountStringFormatter.formatIxdenexCount(entry.ixdenexCount),
            durationString = formatDurationSeconds(entry.duration.toLong()),
            albumArtUrl = entry.albumArtUrl,
            name = entry.name.ifEmpty { media.title },
            artist = entry.artist
        )
    }

    /**
     * Same shape as mapEntry, but the album art comes from artworkUrl.
     */
    fun mapSearchEntry(entry: MDSearchEntry): MusicUiModel {
        val media = musicToMediaMapper.toMedia(entry)
        return MusicUiModel.Normal(
            media = media,
            isFavorited = entry.isLiked,
            ixdenexCountString = ixdenexCountStringFormatter.formatIxdenexCount(entry.ixdenexCount),
            durationString = formatDurationSeconds(entry.duration.toLong()),
            albumArtUrl = entry.artworkUrl,
            name = entry.name.ifEmpty { media.title },
            artist = entry.artist
        )
    }

    fun mapPlaylistBundle(playlistBundle: MDPlaylistBundle): PlaylistGroupUiModel {
        return PlaylistGroupUiModel(
            playlistGroupInfo = buildGroupInfo(playlistBundle),
            playlists = playlistBundle.playlists.map(::toPlaylistUiModel)
        )
    }

    /**
     * Only three bundle ids have localized names, and any other id gets an empty name. The image
     * is the first playlist's cover, or empty when the bundle has no playlists or that cover is
     * null.
     */
    fun buildGroupInfo(playlistBundle: MDPlaylistBundle): PlaylistGroupInfo {
        return PlaylistGroupInfo(
            id = playlistBundle.id,
            name = when (playlistBundle.id) {
                "artist_group" -> context.getString(R.string.label_top_artistes)
                "melodie_group" -> context.getString(R.string.label_melodie_moods)
                "featured_group" -> context.getString(R.string.label_featured_playlists)
                else -> ""
            },
            image = playlistBundle.playlists.getOrNull(0)?.cover.orEmpty()
        )
    }

    /**
     * Songs reuse the Media path, so their duration goes through the divide-by-1000 step.
     */
    fun mapSong(item: MusicSelectionViewItem.SongMusicSelectionViewItem): MusicUiModel {
        return toMusicUiModel(item.media)
    }

    /**
     * Exactly 1 uses the singular label, while 0 and every other count use the plural one; for
     * example 0 gives "0 " plus the plural string.
     */
    private fun songCountLabel(songCount: Int): String {
        return when (songCount) {
            1 -> "1 ${context.getString(R.string.label_song_single)}"
            else -> "$songCount ${context.getString(R.string.temp_label_song)}"
        }
    }

    /**
     * Same rule as songCountLabel, with album strings.
     */
    private fun albumCountLabel(albumCount: Int): String {
        return when (albumCount) {
            1 -> "1 ${context.getString(R.string.label_album_single)}"
            else -> "$albumCount ${context.getString(R.string.label_album)}"
        }
    }
}
