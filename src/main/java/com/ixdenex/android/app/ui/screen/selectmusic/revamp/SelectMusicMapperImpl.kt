/*
 * Turns a UserMusicUiModel into a UserMusicUiModel2 by mapping both its full and filtered view
 * item lists through the same per-type dispatch onto MusicUiModelMapperImpl.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionViewItem
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import javax.inject.Inject
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicUiModel2

/**
 * The concrete mapper is injected because mapHeader, mapSong, mapAlbum and mapArtist are declared
 * on it without override, so they cannot be reached through UiModelMapper.
 */
class SelectMusicMapperImpl @Inject constructor(
    private val musicUiModelMapper: MusicUiModelMapperImpl
) : SelectMusicMapper {
    override fun mapToResult(model: UserMusicUiModel): UserMusicUiModel2 {
        return UserMusicUiModel2(
            data = model.viewItemList.map {
                // Each item becomes exactly one UI model, so the output list keeps the input's
                // size and order, and headers stay at their positions.
                when (it) {
                    is MusicSelectionViewItem.HeaderMusicSelectionViewItem -> musicUiModelMapper.mapHeader(it)
                    is MusicSelectionViewItem.SongMusicSelectionViewItem -> musicUiModelMapper.mapSong(it)
                    is MusicSelectionViewItem.AlbumMusicSelectionViewItem -> musicUiModelMapper.mapAlbum(it)
                    is MusicSelectionViewItem.ArtistMusicSelectionViewItem -> musicUiModelMapper.mapArtist(it)
                }
            },
            filteredData = model.filteredViewItemList.map {
                // Filtered items are mapped again rather than looked up from data, so each list
                // yields its own model instances.
                when (it) {
                    is MusicSelectionViewItem.HeaderMusicSelectionViewItem -> musicUiModelMapper.mapHeader(it)
                    is MusicSelectionViewItem.SongMusicSelectionViewItem -> musicUiModelMapper.mapSong(it)
                    is MusicSelectionViewItem.AlbumMusicSelectionViewItem -> musicUiModelMapper.mapAlbum(it)
                    is MusicSelectionViewItem.ArtistMusicSelectionViewItem -> musicUiModelMapper.mapArtist(it)
                }
            }
        )
    }
}
