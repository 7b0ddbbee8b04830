package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionViewItem
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.local.MusicListModel
import com.ixdenex.android.app.ui.screen.selectmusic.local.SelectMusicResult

/**
 * Takes the concrete mapper because mapHeader, mapSong, mapAlbum and mapArtist are not on
 * UiModelMapper.
 */
class SelectMusicMapperImpl(
    private val musicUiModelMapper: MusicUiModelMapperImpl
) : SelectMusicMapper {
    /**
     * Both lists are mapped with identical rules, keeping order and length. The when expressions
     * have no else branch. A new MusicSelectionViewItem subtype must therefore be handled in both
     * places.
     */
    override fun mapToResult(model: MusicListModel): SelectMusicResult {
        return SelectMusicResult(
            items = model.items.map {
                when (it) {
                    is MusicSelectionViewItem.HeaderMusicSelectionViewItem -> musicUiModelMapper.mapHeader(it)
                    is MusicSelectionViewItem.SongMusicSelectionViewItem -> musicUiModelMapper.mapSong(it)
                    is MusicSelectionViewItem.AlbumMusicSelectionViewItem -> musicUiModelMapper.mapAlbum(it)
                    is MusicSelectionViewItem.ArtistMusicSelectionViewItem -> musicUiModelMapper.mapArtist(it)
                }
            },
            filteredItems = model.filteredItems.map {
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
