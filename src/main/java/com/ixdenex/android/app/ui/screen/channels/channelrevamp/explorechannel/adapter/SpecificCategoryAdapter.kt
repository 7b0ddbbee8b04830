/*
 * Lists InterestItem entries as text rows with a small Glide-loaded icon to the left of the title,
 * and hands the tapped item to onItemClick. Each holder owns one Glide target that writes the
 * loaded drawable onto its title, so a new load into that target replaces the icon of the item
 * shown before. A click travels from the holder's root view as an adapter position to
 * onPositionClick, which looks the item up in the current list.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SpecificCategoryItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.screen.social.interest.InterestItem
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition

class SpecificCategoryAdapter(
    private val onItemClick: (InterestItem) -> Unit
) : ListAdapter<InterestItem, SpecificCategoryAdapter.SpecificCategoryVHolder>(
    interestDiffCallback
) {
    /**
     * Looks the item up when the click happens, so it reflects the list at that moment rather than
     * the item bound earlier.
     */
    private val onPositionClick: (Int) -> Unit = {
        onItemClick(getItem(it))
    }

    override fun onBindViewHolder(holder: SpecificCategoryVHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int) = 4444

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) = SpecificCategoryVHolder(
        SpecificCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onPositionClick
    )

    inner class SpecificCategoryVHolder(
        private val binding: SpecificCategoryItemBinding,
        private val onPositionClick: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setClickListener {
                withSafeAdapterPosition {
                    onPositionClick(it)
                }
            }
        }

        // One target per holder, reused on every bind, so a new load or clear on it replaces the
        // request left by the previous item.
        private val iconTarget = DrawableTarget(binding)

        fun bind(data: InterestItem) {
            // A blank URL skips the image request and clears any previous icon.
            if (data.imgUrl.isNotBlank()) {
                Glide.with(binding.titleText.context).load(data.imgUrl)
                    .into(iconTarget)
            } else {
                Glide.with(binding.titleText.context).clear(iconTarget)
                binding.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            binding.titleText.text = data.name
        }

        private inner class DrawableTarget(
            private val binding: SpecificCategoryItemBinding
        ) : CustomTarget<Drawable>(32, 32) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                binding.titleText.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Runs when Glide clears the request, so a recycled row stops showing the old
                // item's icon.
                binding.titleText.setCompoundDrawablesWithIntrinsicBounds(placeholder, null, null, null)
            }
        }
    }

    companion object
}
