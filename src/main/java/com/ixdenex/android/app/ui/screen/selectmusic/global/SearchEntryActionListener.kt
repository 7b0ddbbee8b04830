/*
 * Forwards taps on search rows to MusicDiscoveryFragment: song info and artwork both play the song
 * at its position, favourite toggles through the view model, and clear deletes the row's history
 * entry.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

class SearchEntryActionListener(
    private val fragment: MusicDiscoveryFragment
) : MusicDiscoverySearchItem.ActionListener {

    override fun onSongInfoClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {
        fragment.playSearchSong(uiModel, position)
    }

    override fun onImageClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {
        fragment.playSearchSong(uiModel, position)
    }

    override fun onFavouriteClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {
        // The inverse of the current flag is passed as the wanted state, so a favourited song is
        // unfavourited.
        fragment.getViewModel().toggleFavorite(uiModel.id, view, !uiModel.isFavorite)
    }

    override fun onClearClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {
        fragment.getViewModel().deleteHistoryEntry(uiModel.historyEntry)
    }
}
