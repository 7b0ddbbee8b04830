/*
 * Binds one song row in a Groupie list. When media is present, bind fills the album art, title,
 * artist, and a line with the duration and count. It then sets the colour and favourite icon,
 * routes taps to the ActionListener tagged with itemType, and shows or hides the favourite, clear
 * and select controls by itemType. When media is null, bind shows loading placeholders and clears
 * the click handlers. bind captures the binding and context, so setLoading, setSimilar and
 * setLiked change views only after a bind. Diffing relies on getId, which is derived from the
 * media id, and on a partial field comparison.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.content.Context
import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatMillisAsMinutesSeconds
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.invisible
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import app.ui.binding.MediaItemBinding
import com.xwray.groupie.Item
import java.lang.ref.WeakReference
import com.xwray.groupie.viewbinding.BindableItem

class MusicDiscoveryCommonEntryItem(
    private val contextRef: WeakReference<Context>,
    private var media: Media?
) :
    BindableItem<MediaItemBinding>() {

    interface ActionListener {
        fun onImageClick(view: View, media: Media, itemType: ItemType)
        fun onFavouriteClick(view: View, media: Media, itemType: ItemType)
        fun onSelectClick(view: View, media: Media, itemType: ItemType)
        fun onInfoClick(view: View, media: Media, itemType: ItemType)
    }

    enum class ItemType {
        FAVORITE,
        SELECTION,
        HISTORY,
        RECOMMENDED
    }

    private var binding: MediaItemBinding? = null
    private lateinit var context: Context

    /**
     * Read only when a tap happens, so it may be set or replaced after bind. While it is null,
     * taps are dropped.
     */
    var listener: ActionListener? = null
    private var loading = false
    private var similar = false
    private var liked: Boolean = false
    /**
     * Chooses which controls bind shows and is passed to every callback. A change takes effect on
     * the next bind.
     */
    var itemType = ItemType.FAVORITE

    override fun bind(viewBinding: MediaItemBinding, position: Int) {
        this.binding = viewBinding
        // The item holds the context only weakly, so the !! throws if the context has been
        // collected before bind runs.
        this.context = contextRef.get()!!
        if (media != null) {
            loading = false
            setLoading(loading)
            binding?.apply {
                val medium = getMedia()
                if (medium != null) {
                    this.songAlbumArt.loadImage(
                        medium.albumArtUrl,
                        placeholder = R.drawable.common_placeholder_grey_large,
                        error = R.drawable.common_placeholder_grey_large
                    )
                    primaryText.text = medium.title
                    primaryText.isSelected = true
                    secondaryText.text = medium.artistName
                    secondaryText.isSelected = true
                    // A count of exactly 1 uses the singular label. Any other count, including 0,
                    // goes through the formatted string with the count passed as text.
                    val ixdenexTitle = if (medium.ixdenexCount == 1) {
                        context.resources.getString(R.string.label_single_ixdenex)
                    } else {
                        String.format(
                            context.resources.getString(
                                R.string.value_lomotifs_cap,
                                medium.ixdenexCount.toString()
                            )
                        )
                    }
                    tertiaryText.text =
                        medium.duration.formatMillisAsMinutesSeconds() + "   |   " + ixdenexTitle
                    // Defaults: favourite shown, clear and select hidden. The `when` below adjusts
                    // these per itemType, and RECOMMENDED keeps them.
                    favouriteIcon.show()
                    clearIcon.hide()
                    selectButton.hide()

                    // The title turns red when ucc() reports this medium as similar, and black
                    // otherwise.
                    setSimilar(ucc().containsSimilar(medium))
                    // Writes the liked flag back into media and picks the filled or outline
                    // favourite icon.
                    setLiked(medium.isLiked)

                    imageContainer.onClick { v ->
                        listener?.onImageClick(v, medium, itemType)
                    }
                    songInfoContainer.onClick { v ->
                        listener?.onInfoClick(v, medium, itemType)
                    }
                    // Selected is set on every bind whatever the liked state. The liked look comes
                    // only from the image that setLiked chooses.
                    favouriteIcon.isSelected = true
                    favouriteIcon.onClick { v ->
                        listener?.onFavouriteClick(v, medium, itemType)
                    }
                    selectButton.onClick { v ->
                        listener?.onSelectClick(v, medium, itemType)
                    }

                    // SELECTION swaps the favourite icon for the select button. HISTORY swaps it
                    // for the clear icon. FAVORITE and RECOMMENDED keep the defaults.
                    when (itemType) {
                        ItemType.FAVORITE -> {
                            favouriteIcon.show()
                        }
                        ItemType.SELECTION -> {
                            favouriteIcon.hide()
                            selectButton.show()
                        }
                        ItemType.HISTORY -> {
                            favouriteIcon.hide()
                            clearIcon.show()
                        }
                        else -> {
                        }
                    }
                }
            }
        } else {
            // Null media marks a loading row. A recycled view may still carry handlers from an
            // earlier bind, so they are removed here and taps on a placeholder do nothing.
            loading = true
            setLoading(loading)
            binding?.apply {
                imageContainer.setOnClickListener(null)
                songInfoContainer.setOnClickListener(null)
                favouriteIcon.setOnClickListener(null)
                selectButton.setOnClickListener(null)
            }
        }
    }

    /**
     * other must be a MusicDiscoveryCommonEntryItem, or the cast throws. Only liked state, title,
     * ixdenex count and artist are compared, so changes to other fields don't trigger a rebind.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        val otherMedia = (other as MusicDiscoveryCommonEntryItem).media
        return (otherMedia?.isLiked == media?.isLiked &&
                otherMedia?.title == media?.title &&
                otherMedia?.ixdenexCount == media?.ixdenexCount &&
                otherMedia?.artistName == media?.artistName)
    }

    override fun getId(): Long {
        // Null media or a null id gives 0, so every placeholder row shares that id.
        return media?.id?.hashCode()?.toLong() ?: 0L
    }

    override fun getLayout(): Int {
        return R.layout.music_selection_song_layout
    }

    fun getMedia(): Media? {
        return media
    }

    override fun initializeViewBinding(view: View): MediaItemBinding {
        return MediaItemBinding.bind(view)
    }

    /**
     * Swaps in the grey placeholder art and the three loading images, and hides the text views
     * with invisible().
     */
    private fun showPlaceholder() {
        binding?.apply {
            songAlbumArt.setImageDrawable(
                context.resources.getDrawable(R.drawable.common_placeholder_grey_large)
            )
            primaryLoadingImage.show()
            secondaryLoadingImage.show()
            tertiaryLoadingImage.show()
            primaryText.invisible()
            secondaryText.invisible()
            tertiaryText.invisible()
        }
    }

    /**
     * Undoes showPlaceholder for the text rows only. The album art is left to the loadImage call
     * in bind.
     */
    private fun showContent() {
        binding?.apply {
            primaryLoadingImage.hide()
            secondaryLoadingImage.hide()
            tertiaryLoadingImage.hide()
            primaryText.show()
            secondaryText.show()
            tertiaryText.show()
        }
    }

    // region - Utility methods
    fun setLoading(value: Boolean) {
        // Before any bind, binding is null, so only the flag changes and no view is touched.
        loading = value
        if (loading) {
            showPlaceholder()
        } else {
            showContent()
        }
    }

    fun setSimilar(value: Boolean) {
        similar = value
        // Recolouring needs both binding and context. Both are set together in bind, so this block
        // is skipped before the first bind.
        binding?.apply {
            primaryText.setTextColor(
                if (similar) context.resources.getColor(R.color.ixdenex_red)
                else context.resources.getColor(R.color.black)
            )
        }
    }

    fun setLiked(value: Boolean) {
        liked = value
        // The Media given to the constructor is changed in place. Later hasSameContentAs checks
        // against this item therefore see the new liked value.
        media?.isLiked = liked
        binding?.apply {
            if (liked) {
                favouriteIcon.setImageResource(R.drawable.ic_icon_music_favourite)
            } else {
                favouriteIcon.setImageResource(R.drawable.ic_icon_music_unfavourite)
            }
        }
    }
    // endregion
}
