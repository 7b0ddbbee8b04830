/*
 * Binds one Media entry into a Groupie list row, showing loading placeholders when media is null
 * and artwork, text and icons otherwise. bind stores the view binding and resolves the context
 * from the weak reference, then setLoading switches between the placeholder and content states.
 * The itemType set before binding decides which of the favourite, clear or select controls appear.
 * Clicks go to an external ItemActionListener together with the media and itemType. setLiked and
 * setLoading can be called again after binding to update the row in place through the stored
 * binding, while getId and hasSameContentAs let the adapter diff rows.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.common

import android.content.Context
import android.view.View
import app.ui.binding.MediaItemBinding
import com.google.android.material.shape.CornerFamily
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatMillisAsElapsed
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickAction
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeInvisible
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.media.Media
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import java.lang.ref.WeakReference

class FavoritesCommonEntryItem(
    private val contextRef: WeakReference<Context>,
    val media: Media?
) : BindableItem<MediaItemBinding>() {
    var listener: ItemActionListener? = null
    /**
     * Set together with binding in bind, and read only inside binding?.apply blocks, so it is
     * initialized whenever it is used; before any bind those blocks are skipped.
     */
    private lateinit var context: Context
    var itemType: ItemType = ItemType.FAVORITE

    private var binding: MediaItemBinding? = null
    private var loading = false
    private var liked = false

    private fun showContent() {
        binding?.apply {
            primaryLoadingImage.makeGone()
            secondaryLoadingImage.makeGone()
            tertiaryLoadingImage.makeGone()
            primaryText.makeVisible()
            secondaryText.makeVisible()
            tertiaryText.makeVisible()
        }
    }

    /**
     * Texts become invisible rather than gone, so the row keeps its height while the loading
     * images cover the text slots.
     */
    private fun showLoading() {
        binding?.apply {
            songAlbumArt.setImageDrawable(
                context.resources.getDrawable(R.drawable.common_placeholder_grey_large)
            )
            primaryLoadingImage.makeVisible()
            secondaryLoadingImage.makeVisible()
            tertiaryLoadingImage.makeVisible()
            primaryText.makeInvisible()
            secondaryText.makeInvisible()
            tertiaryText.makeInvisible()
        }
    }

    override fun bind(viewBinding: MediaItemBinding, position: Int) {
        binding = viewBinding
        // Throws NullPointerException if the weak reference has been cleared by the time the row
        // binds.
        context = contextRef.get()!!
        if (media != null) {
            setLoading(false)
            binding?.apply {
                // Only CLIPS entries get a 16-unit corner radius on the artwork; other types leave
                // the shape model as it is.
                if (media.viewType == Media.FavoriteViewType.CLIPS) {
                    songAlbumArt.shapeAppearanceModel = songAlbumArt.shapeAppearanceModel.toBuilder()
                        .setAllCorners(CornerFamily.ROUNDED, 16f)
                        .build()
                }
                this.songAlbumArt.loadImage(
                    media.albumArtUrl,
                    placeholder = R.drawable.common_placeholder_grey_large,
                    error = R.drawable.common_placeholder_grey_large
                )
                this.primaryText.text = media.title
                this.primaryText.isSelected = true
                this.secondaryText.text = media.artistName
                this.secondaryText.isSelected = true
                // Builds "duration   |   count label". With ixdenexCount 1 the fixed single label
                // is used; with 3, the value_lomotifs_cap resource is filled with "3".
                this.tertiaryText.text = "${formatMillisAsElapsed(media.duration)}   |   ${
                    if (media.ixdenexCount == 1) context.resources.getString(R.string.label_single_ixdenex) else
                        String.format(
                            context.resources.getString(
                                R.string.value_lomotifs_cap,
                                media.ixdenexCount.toString()
                            )
                        )
                }"
                // Reset the icons and the select button before the type branch, because a
                // recycled view keeps the visibility from its last bind.
                this.favouriteIcon.makeVisible()
                this.clearIcon.makeGone()
                this.selectButton.makeGone()
                // Picks the gold filled or the outline bookmark icon for the current liked state.
                setLiked(media.isLiked)
                // Each callback captures this bind's media and reads itemType and listener when
                // clicked, so later changes to either are seen.
                this.imageContainer.setClickAction {
                    listener?.onImageClick(it, media, itemType)
                }
                this.songInfoContainer.setClickAction {
                    listener?.onSongInfoClick(it, media, itemType)
                }
                this.favouriteIcon.setClickAction {
                    listener?.onFavoriteClick(it, media, itemType)
                }
                this.selectButton.setClickAction {
                    listener?.onSelectClick(it, media, itemType)
                }
                this.favouriteIcon.isSelected = true

                // RECOMMENDED keeps the reset state from above: favourite icon visible, clear icon
                // and select button gone.
                when (itemType) {
                    ItemType.FAVORITE -> {
                        this.favouriteIcon.makeVisible()
                    }
                    ItemType.SELECTION -> {
                        this.favouriteIcon.makeGone()
                        this.selectButton.makeVisible()
                    }
                    ItemType.HISTORY -> {
                        this.favouriteIcon.makeGone()
                        this.clearIcon.makeVisible()
                    }
                    ItemType.RECOMMENDED -> {
                    }
                }
            }
        } else {
            setLoading(true)
        }
    }

    override fun initializeViewBinding(view: View): MediaItemBinding = MediaItemBinding.bind(view)

    override fun getLayout(): Int = R.layout.music_selection_song_layout

    /**
     * For a null media this is null.hashCode(), which is 0, so every loading placeholder row gets
     * id 0.
     */
    override fun getId(): Long = media?.id.hashCode().toLong()

    /**
     * Throws ClassCastException if the adapter compares against another item class. Only liked
     * state, title, count and artist are compared, so a change to only the artwork or duration
     * does not count as new content. Two null-media rows compare equal.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean =
        (other as FavoritesCommonEntryItem).let {
            it.media?.isLiked == media?.isLiked &&
                    it.media?.title == media?.title &&
                    it.media?.ixdenexCount == media?.ixdenexCount &&
                    it.media?.artistName == media?.artistName
        }

    fun setLiked(liked: Boolean) {
        this.liked = liked
        // Also writes to the shared media, so a later bind and hasSameContentAs see the new
        // liked state.
        media?.isLiked = liked
        if (this.liked) {
            binding?.favouriteIcon?.setImageResource(R.drawable.ic_bookmark_fill_gold)
        } else {
            binding?.favouriteIcon?.setImageResource(R.drawable.ic_bookmark_outline)
        }
    }

    /**
     * Also runs from bind, so an existing row can be switched between placeholder and content
     * without rebinding.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        if (this.loading) {
            showLoading()
        } else {
            showContent()
        }
    }

    /**
     * Callbacks are registered only when media is non-null, so the media passed to them is never
     * null.
     */
    interface ItemActionListener {
        fun onImageClick(view: View, media: Media, itemType: ItemType)
        fun onSongInfoClick(view: View, media: Media, itemType: ItemType)
        fun onSelectClick(view: View, media: Media, itemType: ItemType)
        fun onFavoriteClick(view: View, media: Media, itemType: ItemType)
    }

    enum class ItemType {
        FAVORITE, SELECTION, HISTORY, RECOMMENDED
    }
}
