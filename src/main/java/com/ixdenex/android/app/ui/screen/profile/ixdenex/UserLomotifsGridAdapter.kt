/*
 * Shows a user's ixdenex items as grid cells through a ListAdapter, which diffs each submitted
 * list with diffCallback. Each holder made in onCreateViewHolder gets a position callback. That
 * callback looks up the item and passes its id to the onItemClick given to the constructor. bind
 * copies the view count, thumbnail, privacy icon and sensitive cover from the item onto the cell's
 * binding.
 */
package com.ixdenex.android.app.ui.screen.profile.ixdenex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.ixdenex.android.app.ui.common.util.setOnClick as onViewClick
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.app.util.withAdapterPosition
import app.ui.binding.ContentGridItemBinding
import weltevia.IxdenexItem

/**
 * Grid of a user's ixdenex thumbnails. Clicks report the item's id, not its adapter position.
 */
class UserLomotifsGridAdapter(private val onItemClick: (id: String) -> Unit) :
    ListAdapter<IxdenexItem, UserLomotifsGridAdapter.ViewHolder>(diffCallback) {

    /**
     * This onItemClick takes an adapter position and shadows the outer id callback inside the
     * holder.
     */
    inner class ViewHolder(
        private val binding: ContentGridItemBinding,
        private val onItemClick: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.onViewClick {
                withAdapterPosition { position -> onItemClick(position) }
            }
        }
        fun bind(data: IxdenexItem) {
            // The views value is widened to Long for NumberUtils, and its compact form is turned
            // into a string for the label.
            binding.viewsText.text = NumberUtils.formatCompactWithDecimal(data.views.toLong()).toString()
            // The request is sized to the item's stated width and height, and blur follows the
            // image metadata.
            binding.imageThumbnail.loadImage(
                url = data.imageMeta.imageUrl,
                blur = data.imageMeta.shouldBlur,
                requestOptions = RequestOptions()
                    .override(data.imageMeta.dimension.width, data.imageMeta.dimension.height)
            )
            // Both flags are set on every bind, so a recycled cell never keeps the previous item's
            // icons.
            binding.iconPrivacy.isVisible = data.shouldShowPrivateIcon
            binding.gpSensitive.isVisible = data.shouldShowSensitiveCover
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ContentGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The item is looked up at click time from the reported position, and a null id is sent as
        // an empty string.
        return ViewHolder(binding, { onItemClick(getItem(it).id ?: "") })
    }
}
