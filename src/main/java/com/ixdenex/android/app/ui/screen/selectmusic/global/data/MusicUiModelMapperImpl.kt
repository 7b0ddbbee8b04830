/*
 * Turns media-domain lists (tracks, playlists, banners, search results) into the models the
 * screens display, with one output item per input item in the same order. Every method switches to
 * the dispatcher's io context before mapping, so callers suspend until the whole list is
 * converted, and an empty list comes back empty. Counts and durations become strings here, so
 * their display rests on the injected count formatter and formatDurationSeconds.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global.data

import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.ui.screen.finduser.mappers.IxdenexCountStringFormatter
import com.ixdenex.android.app.ui.screen.selectmusic.MusicEntryMapper
import com.ixdenex.android.domain.entity.media.MDBanner
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

class MusicUiModelMapperImpl(
    private val ixdenexCountStringFormatter: IxdenexCountStringFormatter,
    private val dispatcher: DispatcherProvider
) : FavoriteMusicRepository {
    /**
     * Liked tracks become selected rows: isSelected copies isLiked, and id comes from
     * MusicEntryMapper.toMedia rather than from a raw field.
     */
    override suspend fun mapMusic(list: List<MDEntry>): List<MusicUiModel.Normal> = withContext(dispatcher.io()) {
        list.map {
            MusicUiModel.Normal(
                id = MusicEntryMapper.toMedia(it),
                isSelected = it.isLiked,
                ixdenexCount = ixdenexCountStringFormatter.format(it.ixdenexCount),
                duration = formatDurationSeconds(it.duration),
                artworkUrl = it.albumArtUrl,
                name = it.name,
                artist = it.artist
            )
        }
    }

    override suspend fun mapPlaylist(list: List<MDPlaylist>): List<MusicUiModel2> = withContext(dispatcher.io()) {
        return@withContext list.map {
            // The whole MDPlaylist is carried on the item beside its display fields. The subtitle
            // is the formatted ixdenex count.
            return@map MusicUiModel2.PlaylistItem(
                playlist = it,
                displaySubtitle = ixdenexCountStringFormatter.format(it.ixdenexCount),
                coverUrl = it.cover,
                name = it.displayName
            )
        }
    }

    /**
     * Copies the four banner fields straight across with no formatting, so the dispatcher switch
     * is the only work beyond a plain map.
     */
    override suspend fun mapBanner(list: List<MDBanner>): List<ChannelBanner> = withContext(dispatcher.io()) {
        return@withContext list.map {
            ChannelBanner(
                image = it.image,
                video = it.video,
                preview = it.preview,
                uri = it.uri
            )
        }
    }

    /**
     * Same shape as mapMusic, but it reads artworkUrl instead of albumArtUrl and stamps the single
     * isHistory value on every row. A history list and a live result list built from the same
     * entries therefore differ only by that flag.
     */
    override suspend fun mapSearch(list: List<MDSearchEntry>, isHistory: Boolean): List<MusicUiModel> =
        withContext(dispatcher.io()) {
            list.map {
                MusicUiModel.Normal(
                    id = MusicEntryMapper.toMedia(it),
                    isSelected = it.isLiked,
                    isHistory = isHistory,
                    ixdenexCount = ixdenexCountStringFormatter.format(it.ixdenexCount),
                    duration = formatDurationSeconds(it.duration),
                    artworkUrl = it.artworkUrl,
                    name = it.name,
                    artist = it.artist
                )
            }
        }
}
