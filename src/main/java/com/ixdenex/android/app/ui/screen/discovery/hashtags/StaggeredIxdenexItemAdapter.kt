package com.ixdenex.android.app.ui.screen.discovery.hashtags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.HashtagItemBinding2
import com.bumptech.glide.request.RequestOptions
import com.ixdenex.android.R
import com.ixdenex.android.app.model.pojo.StaggeredGridIxdenex
import com.ixdenex.android.app.ui.common.util.selectView
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.util.AspectRatioHelper
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import ui.BaseViewHolder

/**
 * An adapter that displays StaggeredGridIxdenex items.
 *
 * Features:
 * - Sensitive label
 * - Custom label
 * - Music label
 * - Sensitive thumbnail (blurred placeholder)
 */
class StaggeredIxdenexItemAdapter(
    val dataId: String?,
    val type: ItemSourceType,
    val actionListener: OnItemClickListener
) :
    ListAdapter<StaggeredGridIxdenex, StaggeredIxdenexItemAdapter.ViewHolder>(object :
        DiffUtil.ItemCallback<StaggeredGridIxdenex>() {

        /**
         * Matching on id lets DiffUtil treat a refreshed copy of the same ixdenex as one row and
         * animate a change instead of a remove plus insert.
         */
        override fun areItemsTheSame(
            oldItem: StaggeredGridIxdenex,
            newItem: StaggeredGridIxdenex
        ): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Any difference under StaggeredGridIxdenex's equals makes the row rebind.
         */
        override fun areContentsTheSame(
            oldItem: StaggeredGridIxdenex,
            newItem: StaggeredGridIxdenex
        ): Boolean {
            return oldItem == newItem
        }

    }) {

    // The view passed is whichever one was tapped: the whole row or the thumbnail.
    interface OnItemClickListener {
        fun onItemClick(view: View, item: StaggeredGridIxdenex, position: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            HashtagItemBinding2.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: HashtagItemBinding2) : BaseViewHolder<StaggeredGridIxdenex>(binding.root) {

        override fun bind(data: StaggeredGridIxdenex) {
            // On the first item of a clip detail list, show "Original" when the ixdenex
            // lists this clip among its original clips; otherwise show the dynamic label
            val isOriginal = (absoluteAdapterPosition == 0 &&
                    type == ItemSourceType.CLIP_DETAIL && (
                    data.domainModel.originalClips?.contains(dataId) == true
                    ))
            if (isOriginal) {
                binding.labelTag.visibility = View.VISIBLE
                binding.labelTag.text = binding.labelTag.context.getString(R.string.label_original)
            } else {
                // Visibility and text are set on both branches because a recycled holder may still
                // show "Original" or a previous label.
                binding.labelTag.visibility =
                    if (data.dynamicLabel.isNotEmpty()) View.VISIBLE else View.GONE
                binding.labelTag.text = data.dynamicLabel
            }

            // Set click listeners for item and thumbnail
            itemView.setOnClickListener {
                // The position is looked up at click time, not captured at bind, because later
                // inserts or removals shift it; the item itself is the one bound.
                withSafeAdapterPosition { adapterPosition ->
                    actionListener.onItemClick(it, data, adapterPosition)
                }
            }
            // The thumbnail reports the same item and position as the row.
            binding.imageVideoThumbnail.setOnClickListener {
                withSafeAdapterPosition { adapterPosition ->
                    actionListener.onItemClick(it, data, adapterPosition)
                }
            }

            // Load the thumbnail
            val dimension = AspectRatioHelper().getDimensionFor(data.aspectRatio)
            // The override makes Glide load the image at the size derived from the aspect ratio.
            // Placeholder and error both use the grey drawable, so a failed load looks like one
            // still loading.
            binding.imageVideoThumbnail.loadUrlWithFallback(
                    data.previewUrl,
                    errorRes = R.drawable.common_placeholder_grey,
                    placeholderRes = R.drawable.common_placeholder_grey,
                    blur = data.shouldBlur,
                    options = RequestOptions().override(dimension.width, dimension.height)
            )

            // Sensitive-content overlay is shown only for blurred items
            binding.gpSensitive.visibility =
                if (data.shouldBlur) View.VISIBLE else View.GONE

            // Show the music/audio label if it exists
            binding.labelMusic.visibility =
                if (data.audio.isNotEmpty()) View.VISIBLE else View.GONE
            binding.labelMusic.text = data.audio
            binding.labelMusic.selectView()

            // Set the ImageView's ratio using the ConstraintSet
            val constraintSet = ConstraintSet()
            // Cloning the live layout keeps every other constraint, so only the thumbnail ratio
            // changes. This runs on every bind because a recycled holder keeps the previous item's
            // ratio.
            constraintSet.clone(binding.containerLayout)
            constraintSet.setDimensionRatio(
                R.id.image_video_thumbnail,
                AspectRatioHelper().getRatioString(data.aspectRatio)
            )
            constraintSet.applyTo(binding.containerLayout)
        }
    }

    // In this adapter, only CLIP_DETAIL changes behaviour, by enabling the "Original" label on
    // position 0.
    enum class ItemSourceType {
        HASHTAG_RECENT,
        HASHTAG_TOP,
        CLIP_DETAIL
    }
}
