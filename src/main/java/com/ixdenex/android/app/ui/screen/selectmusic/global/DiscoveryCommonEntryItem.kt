/*
 * Binds one song row in a Groupie list. It fills in the album art, title, artist and a count and
 * duration line, and colours the title red when ucc() contains a similar media. Taps on four
 * controls go to an ItemActionListener together with the row's position, model and item type. bind
 * first hides the loading images, the clear icon and the select button and shows the favourite
 * icon, and then the item type turns on one extra control. getId and hasSameContentAs let the
 * adapter match rows by song id and redraw a row only when its model differs.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.annotation.SuppressLint
import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat
import com.ixdenex.android.app.ui.common.util.setOnClick as click
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import app.ui.binding.MediaItemBinding
import com.ixdenex.android.domain.entity.editor.ucc
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class DiscoveryCommonEntryItem(
    val uiModel: MusicUiModel.Normal,
    val actionListener: ItemActionListener,
    val itemType: MusicDiscoveryCommonEntryItem.ItemType
) : BindableItem<MediaItemBinding>() {
    /**
     * Each callback gets the tapped view, the position passed to bind, the row's model and its
     * item type, so one listener can serve rows of several types.
     */
    interface ItemActionListener {
        fun onItemClick(
            view: View,
            position: Int,
            uiModel: MusicUiModel.Normal,
            type: MusicDiscoveryCommonEntryItem.ItemType
        )

        fun onImageClick(
            view: View,
            position: Int,
            uiModel: MusicUiModel.Normal,
            type: MusicDiscoveryCommonEntryItem.ItemType
        )

        fun onFavouriteClick(
            view: View,
            position: Int,
            uiModel: MusicUiModel.Normal,
            type: MusicDiscoveryCommonEntryItem.ItemType
        )

        fun onSelectClick(
            view: View,
            position: Int,
            uiModel: MusicUiModel.Normal,
            type: MusicDiscoveryCommonEntryItem.ItemType
        )
    }

    /**
     * The id is the hash of the song id, so two songs whose ids hash alike get the same id.
     */
    override fun getId(): Long {
        return uiModel.id.hashCode().toLong()
    }

    /**
     * Rows count as unchanged when their models are equal, so a model that differs in any field
     * that equals compares causes a re-bind.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        val otherCommonItem = (other as DiscoveryCommonEntryItem)
        return otherCommonItem.uiModel == uiModel
    }

    @SuppressLint("SetTextI18n")
    override fun bind(viewBinding: MediaItemBinding, position: Int) {
        with(viewBinding) {
            // Handle views
            songAlbumArt.loadImage(
                uiModel.albumArtUrl,
                placeholder = R.drawable.common_placeholder_grey_large,
                error = R.drawable.common_placeholder_grey_large
            )
            // Each bind resets these views because rows are recycled, and a control shown by an
            // earlier row's type would otherwise stay visible.
            primaryLoadingImage.visibility = View.GONE
            secondaryLoadingImage.visibility = View.GONE
            tertiaryLoadingImage.visibility = View.GONE
            primaryText.text = uiModel.name
            primaryText.isSelected = true
            secondaryText.text = uiModel.artist
            secondaryText.isSelected = true
            // For example, a count string "12" and a duration string "3:05" give "12   |   3:05".
            tertiaryText.text =
                "${uiModel.ixdenexCountString}   |   ${uiModel.durationString}"
            favouriteIcon.visibility = View.VISIBLE
            clearIcon.visibility = View.GONE
            selectButton.visibility = View.GONE
            // Toggle element based on status
            primaryText.setTextColor(
                if (ucc().containsSimilar(uiModel.media)) root.context.getColorCompat(R.color.ixdenex_red)
                else root.context.getColorCompat(R.color.black)
            )
            // The icon shows isFavorited as it was at bind time, and a tap only reports to the
            // listener, so the icon changes only when a new model is bound.
            favouriteIcon.setImageResource(if (uiModel.isFavorited) R.drawable.ic_icon_music_favourite else R.drawable.ic_icon_music_unfavourite)

            // Handle events
            imageContainer.click {
                // The position is the one captured when bind ran, so callbacks report that value
                // until the row is bound again.
                actionListener.onImageClick(it, position, uiModel, itemType)
            }

            songInfoContainer.click {
                actionListener.onItemClick(it, position, uiModel, itemType)
            }

            favouriteIcon.isSelected = true
            favouriteIcon.click {
                actionListener.onFavouriteClick(it, position, uiModel, itemType)
            }
            selectButton.click {
                actionListener.onSelectClick(it, position, uiModel, itemType)
            }
            // This runs after the resets above: FAVORITE keeps the favourite icon, SELECTION swaps
            // it for the select button and HISTORY swaps it for the clear icon. Any other type
            // keeps the defaults.
            when (itemType) {
                MusicDiscoveryCommonEntryItem.ItemType.FAVORITE -> {
                    favouriteIcon.visible()
                }

                MusicDiscoveryCommonEntryItem.ItemType.SELECTION -> {
                    favouriteIcon.gone()
                    selectButton.visible()
                }

                MusicDiscoveryCommonEntryItem.ItemType.HISTORY -> {
                    favouriteIcon.gone()
                    clearIcon.visible()
                }
                else -> {}
            }
        }
    }

    override fun getLayout(): Int = R.layout.music_selection_song_layout

    /**
     * The binding is built from a view inflated from getLayout, so the two must refer to the same
     * layout.
     */
    override fun initializeViewBinding(view: View): MediaItemBinding = MediaItemBinding.bind(view)
}
