/*
 * Binds one MusicUiModel.Normal into a Groupie row built from list_item_song, filling artwork,
 * text, favourite state and a title color, then routes each tappable area to an ActionListener.
 * Groupie inflates the row through getLayout and initializeViewBinding, then calls bind each time
 * the row is shown. hasSameContentAs lets the adapter skip rebinding equal models, and every click
 * passes the bind-time position along with the model.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat as getColorRes
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setThrottledClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import com.ixdenex.android.databinding.ListItemSongBinding
import com.ixdenex.android.domain.entity.editor.ucc
/**
 * One song row, used for both search results and history; isHistory picks the trailing icon.
 */
class MusicDiscoverySearchItem(
    val uiModel: MusicUiModel.Normal,
    val actionListener: ActionListener
) : BindableItem<ListItemSongBinding>() {

    /**
     * Every view state is set on each bind, because Groupie recycles rows and a value left unset
     * would keep the previous song's state.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(viewBinding: ListItemSongBinding, position: Int) {
        // Hide the loading images
        viewBinding.primaryLoadingImage.isVisible = false
        viewBinding.secondaryLoadingImage.isVisible = false
        viewBinding.tertiaryLoadingImage.isVisible = false

        viewBinding.songAlbumArt.loadImage(
            uiModel.albumArtUrl,
            placeholder = R.drawable.common_placeholder_grey_large,
            error = R.drawable.common_placeholder_grey_large
        )
        viewBinding.songTitle.text = uiModel.name
        // A TextView only scrolls a marquee while it is selected, so this matters if the layout
        // uses marquee ellipsizing.
        viewBinding.songTitle.isSelected = true
        viewBinding.artistName.text = uiModel.artist
        viewBinding.artistName.isSelected = true

        // An album named "X" with durationString "D" shows as "X   |   D".
        viewBinding.songDetails.text = uiModel.media.albumName + "   |   " + uiModel.durationString
        viewBinding.favouriteIcon.setImageResource(
            if (uiModel.isFavorited) R.drawable.ic_icon_music_favourite
            else R.drawable.ic_icon_music_unfavourite
        )
        // The title turns ixdenex_red when ucc().containsSimilar accepts this media and is black
        // otherwise, so a recycled row never stays red.
        viewBinding.songTitle.setTextColor(
            if (ucc().containsSimilar(uiModel.media)) {
                viewBinding.root.context.getColorRes(R.color.ixdenex_red)
            } else {
                viewBinding.root.context.getColorRes(R.color.black)
            }
        )
        // Exactly one trailing icon is visible: history rows show only clear, all other rows show
        // only favourite.
        viewBinding.clearIcon.isVisible = uiModel.isHistory
        viewBinding.favouriteIcon.isVisible = !uiModel.isHistory
        viewBinding.musicBufferingIcon.isVisible = uiModel.isBuffering
        // The listeners are replaced on each bind so that they capture this item's model and
        // position rather than those of an earlier occupant of the row.
        viewBinding.imageContainer.setThrottledClickListener {
            actionListener.onImageClick(it, position, uiModel)
        }
        viewBinding.songInfoContainer.setThrottledClickListener {
            actionListener.onSongInfoClick(it, position, uiModel)
        }
        viewBinding.favouriteIcon.setThrottledClickListener {
            actionListener.onFavouriteClick(it, position, uiModel)
        }
        viewBinding.clearIcon.setThrottledClickListener {
            actionListener.onClearClick(it, position, uiModel)
        }
    }

    override fun initializeViewBinding(view: View) = ListItemSongBinding.bind(view)

    override fun getLayout(): Int = R.layout.list_item_song

    /**
     * A change to a flag such as favourite or buffering causes a rebind only if
     * MusicUiModel.Normal's equals compares that field.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        return other is MusicDiscoverySearchItem && other.uiModel == uiModel
    }

    /**
     * There is one callback per tappable area, and each receives the tapped view, the bind-time
     * position and the row's model.
     */
    interface ActionListener {
        fun onSongInfoClick(view: View, position: Int, uiModel: MusicUiModel.Normal)
        fun onImageClick(view: View, position: Int, uiModel: MusicUiModel.Normal)
        fun onFavouriteClick(view: View, position: Int, uiModel: MusicUiModel.Normal)
        fun onClearClick(view: View, position: Int, uiModel: MusicUiModel.Normal)
    }
}
