/*
 * Binds one ixdenex thumbnail in a Groupie list. It loads the preview at a size taken from
 * AspectRatioHelper. When the item is sensitive or blocked, it blurs the image and shows the
 * sensitive group. It then sets the image's constraint ratio to the same aspect ratio. Clicks are
 * passed, with the bound position, to the listener set through setOnIxdenexClickListener, and
 * without one they do nothing.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.request.RequestOptions
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.util.AspectRatioHelper
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.ItemVideoThumbnailBinding
import com.xwray.groupie.viewbinding.BindableItem

/**
 * List item showing one ixdenex thumbnail shaped by its aspect ratio.
 */
class SongIxdenexViewHolder(
    private val ixdenex: IxdenexInfo
) : BindableItem<ItemVideoThumbnailBinding>() {
    private var listener: OnIxdenexClickListener? = null

    override fun bind(binding: ItemVideoThumbnailBinding, position: Int) {
        // A null aspect ratio is turned into an empty string before the helper resolves it, so
        // both the size here and the ratio below come from the same input.
        val dimension = aspectRatioHelper.getDimensionFor(ixdenex.aspectRatio.orEmpty())
        binding.imageThumbnail.loadUrlWithFallback(
            ixdenex.preview,
            placeholderRes = R.drawable.common_placeholder_grey_large,
            errorRes = R.drawable.common_placeholder_grey_large,
            blur = ixdenex.isSensitiveContent.or(ixdenex.isBlocked),
            options = RequestOptions().override(
                dimension.width,
                dimension.height
            )
        )

        val isSensitive = ixdenex.isSensitiveContent.or(ixdenex.isBlocked)

        binding.gpSensitive.isVisible = isSensitive
        // The privacy icon is hidden for every item of this type.
        binding.iconPrivacy.makeGone()

        // The set is cloned from the live layout so that only the thumbnail's ratio changes.
        // applyTo writes it back on each bind, which keeps a reused view from holding an earlier
        // item's ratio.
        val set: ConstraintSet = ConstraintSet()
        set.clone(binding.containerConstraint)
        set.setDimensionRatio(
            R.id.image_thumbnail,
            aspectRatioHelper.getRatioString(ixdenex.aspectRatio.orEmpty())
        )
        set.applyTo(binding.containerConstraint)

        // The listener is read when the click happens, so setting it after bind still takes
        // effect.
        binding.root.setOnClickListener {
            listener?.onIxdenexClick(ixdenex, position)
        }
    }

    override fun initializeViewBinding(view: View): ItemVideoThumbnailBinding {
        return ItemVideoThumbnailBinding.bind(view)
    }

    fun setOnIxdenexClickListener(listener: OnIxdenexClickListener?) {
        this.listener = listener
    }

    override fun getLayout(): Int = R.layout.song_ixdenex_item

    /**
     * Although it is declared below bind, this is initialized at construction, before any bind
     * call can use it.
     */
    private val aspectRatioHelper = AspectRatioHelper()


    interface OnIxdenexClickListener {
        fun onIxdenexClick(ixdenex: IxdenexInfo, position: Int)
    }
}
