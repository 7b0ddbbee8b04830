/*
 * Shows interest categories as chips in a RecyclerView and reports the tapped InterestItem to the
 * caller. The adapter turns a click's position back into an item, and the holder only paints each
 * chip as selected or not. The item-comparison rules come from interestCompositeDiffCallback.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.screen.social.interest.InterestItem
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.app.util.withAdapterPosition as withSafePosition
import app.ui.binding.ItemExploreCategoryBinding

class CategoriesAdapter(private val onItemClick: (InterestItem) -> Unit) :
    BaseChannelListAdapter<InterestItem, CategoriesAdapter.CategoriesViewHolder>(
        interestCompositeDiffCallback
    ) {
    companion object {
        const val VIEW_TYPE = 1010
    }

    /**
     * Looks up the item when the tap happens, not when the row is bound, so a tap after a list
     * update reports the item now at that position.
     */
    private val onItemClicked = { position: Int ->
        onItemClick(getItem(position))
    }


    override fun onBindViewHolder(holder: CategoriesViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Receives a position-only callback, so the holder never keeps a reference to its bound item.
     */
    inner class CategoriesViewHolder(
        private val binding: ItemExploreCategoryBinding,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Registered once per holder in init rather than in bind, so recycling does not add
            // more listeners; the position comes from withSafePosition at tap time.
            binding.chipView.setOnClick {
                withSafePosition { position ->
                    onItemClick(position)
                }
            }
        }

        fun bind(data: InterestItem) {
            binding.chipView.text = data.name
            // Both branches set background and text colour, so a recycled chip never keeps the
            // styling of its previous item.
            if (data.isSelected) {
                binding.chipView.setBackgroundResource(R.drawable.bg_mint_corner_16dp)
                binding.chipView.setTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
            } else {
                binding.chipView.setBackgroundResource(R.drawable.bg_light_grey_corner_16dp)
                binding.chipView.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.black
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesViewHolder {
        return ItemExploreCategoryBinding.inflate(parent.layoutInflater, parent, false)
            .let {
                CategoriesViewHolder(it, onItemClicked)
            }
    }

    /**
     * Every row reports VIEW_TYPE, so all rows share one holder type and onCreateViewHolder
     * ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE
    }

}
