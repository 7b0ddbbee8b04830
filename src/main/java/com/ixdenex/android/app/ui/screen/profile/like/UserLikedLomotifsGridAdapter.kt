/*
 * Shows a user's liked lomotifs as grid cells through a ListAdapter driven by the shared
 * diffCallback. Each view holder binds the view count, thumbnail and two flag icons from an
 * IxdenexItem. A click leaves the holder as an adapter position. The adapter resolves that
 * position to the current item, and the caller's onItemClick receives only the item's id.
 */
package com.ixdenex.android.app.ui.screen.profile.like

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContentGridItemBinding
import com.bumptech.glide.request.RequestOptions
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import weltevia.IxdenexItem

class UserLikedLomotifsGridAdapter(
    private val onItemClick: (String) -> Unit
) : ListAdapter<IxdenexItem, UserLikedLomotifsGridAdapter.IxdenexItemViewHolder>(diffCallback) {

    /**
     * The holder takes a position-based callback rather than an item, so the item is looked up
     * from the current list at click time.
     */
    inner class IxdenexItemViewHolder(
        private val binding: ContentGridItemBinding,
        private val onItemClick: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setClickListener {
                withSafeAdapterPosition {
                    onItemClick(it)
                }
            }
        }

        fun bind(data: IxdenexItem) {
            // The view count is widened to Long and shown in compact form through NumberUtils.
            binding.viewsText.text = NumberUtils
                .formatCompactWithDecimal(data.views.toLong())
                .toString()
            // Loads the thumbnail at the width and height stored in the item's image metadata.
            binding.imageThumbnail.loadImage(
                url = data.imageMeta.imageUrl,
                requestOptions = RequestOptions().override(
                    data.imageMeta.dimension.width,
                    data.imageMeta.dimension.height
                )
            )
            binding.iconPrivacy.isVisible = data.shouldShowPrivateIcon
            binding.ivSensitive.isVisible = data.shouldShowSensitiveCover
        }
    }

    override fun onBindViewHolder(holder: IxdenexItemViewHolder, position: Int) {
        val data = getItem(position)
        holder.bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IxdenexItemViewHolder {
        // Builds a holder whose click callback maps the position to that item's id before calling
        // the outer onItemClick.
        return IxdenexItemViewHolder(
            binding = ContentGridItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClick = {
                val data = getItem(it)
                onItemClick.invoke(data.id)
            }
        )
    }
}
