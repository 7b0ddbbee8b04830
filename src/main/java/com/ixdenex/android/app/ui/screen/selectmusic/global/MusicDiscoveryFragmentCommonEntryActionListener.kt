/*
 * Routes taps on common entry items to the fragment. Image and row taps both select the track and
 * tag it as a recommended or a favorite choice. The favorite button toggles the track's favorite
 * state through the view model. Taps on the select button are ignored.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.editor.Draft

class MusicDiscoveryFragmentCommonEntryActionListener(
    private val fragment: MusicDiscoveryFragment
) : DiscoveryCommonEntryItem.ItemActionListener {
    override fun onImageClick(
        v: View,
        position: Int,
        uiModel: MusicUiModel.Normal,
        itemType: MusicDiscoveryCommonEntryItem.ItemType
    ) {
        // Only the RECOMMENDED item type maps to RECOMMENDED_SONG. Every other item type falls
        // through to USER_FAVORITE, so a new item type would be recorded as a favorite unless it
        // gets its own branch.
        val discoveryMusicType = when (itemType) {
            MusicDiscoveryCommonEntryItem.ItemType.RECOMMENDED -> Draft.Metadata.DiscoveryMusicType.RECOMMENDED_SONG
            else -> Draft.Metadata.DiscoveryMusicType.USER_FAVORITE
        }
        fragment.selectMusic(uiModel.media, position, discoveryMusicType)
    }

    override fun onItemClick(
        v: View,
        position: Int,
        uiModel: MusicUiModel.Normal,
        itemType: MusicDiscoveryCommonEntryItem.ItemType
    ) {
        // This mapping matches the one in onImageClick. Change both together so image and row taps
        // keep recording the same discovery type.
        val discoveryMusicType = when (itemType) {
            MusicDiscoveryCommonEntryItem.ItemType.RECOMMENDED -> Draft.Metadata.DiscoveryMusicType.RECOMMENDED_SONG
            else -> Draft.Metadata.DiscoveryMusicType.USER_FAVORITE
        }
        fragment.selectMusic(uiModel.media, position, discoveryMusicType)
    }

    override fun onFavouriteClick(
        v: View,
        position: Int,
        uiModel: MusicUiModel.Normal,
        itemType: MusicDiscoveryCommonEntryItem.ItemType
    ) {
        // Sends the opposite of the current flag. For example, a track shown as favorite (true) is
        // sent false, which unfavorites it.
        fragment.viewModel.handleFavoriteEvent(uiModel.media, v, uiModel.isFavorite.not())
    }

    override fun onSelectClick(
        view: View,
        position: Int,
        uiModel: MusicUiModel.Normal,
        itemType: MusicDiscoveryCommonEntryItem.ItemType
    ) = Unit
}
