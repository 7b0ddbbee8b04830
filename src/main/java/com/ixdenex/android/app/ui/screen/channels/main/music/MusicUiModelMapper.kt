/*
 * Converts a music entry into a MusicItem on the io dispatcher, formatting all text once so the
 * holder only copies strings. It returns null when the preview URL is blank, so callers must drop
 * nulls.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

import com.ixdenex.android.app.data.util.formatMillisAsElapsed
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.domain.entity.media.MDEntry
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext
import javax.inject.Inject

class MusicUiModelMapper @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val ixdenexCount: IxdenexCountFormatter,
    private val musicToMediaMDEntry: MediaMapper
) {
    suspend fun map(item: MDEntry, isBuffering: Boolean = false, isSelected: Boolean = false) = withContext(dispatcherProvider.io()) {
        if (item.previewUrl.isBlank()) return@withContext null

        val media = musicToMediaMDEntry.toMedia(item)
        MusicListItem.MusicItem(
            item.id,
            item.albumArtUrl,
            item.name.ifEmpty { media.title },
            item.previewUrl,
            item.artist,
            formatMillisAsElapsed(item.duration * 1000L),
            ixdenexCount.formatIxdenexCount(item.ixdenexCount),
            item.isLiked,
            isBuffering,
            isSelected,
            media
        )

    }
}
