/*
 * Shows InterestItem values as tappable chips in a RecyclerView, diffing each submitted list and
 * reporting taps through the onAction callback. Each ViewHolder remembers the item it last bound,
 * so its one click listener reports whatever the holder currently shows. bind styles the chip by
 * selection state and, under a flexbox layout, controls where rows break.
 */
package com.ixdenex.android.app.ui.screen.social.interest

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixdenex.android.R
import app.ui.binding.ItemExploreCategoryBinding

class InterestAdapter(
    private val onAction: (InterestItem) -> Unit,
) : ListAdapter<InterestItem, InterestAdapter.ViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<InterestItem>() {
            // Identity compares slug and name joined into one string, so an item whose name
            // changes counts as a different item, not an update.
            override fun areItemsTheSame(
                oldItem: InterestItem,
                newItem: InterestItem,
            ): Boolean = oldItem.slug + oldItem.name == newItem.slug + newItem.name

            // Uses equals, so a change such as a flipped isSelected rebinds the holder only if
            // equals reports it.
            override fun areContentsTheSame(oldItem: InterestItem, newItem: InterestItem): Boolean = oldItem == newItem
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        return ViewHolder(ItemExploreCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(
        private val binding: ItemExploreCategoryBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind; it is replaced on every rebind when the holder is recycled.
         */
        private var item: InterestItem? = null

        init {
            // Registered once per holder rather than per bind; the listener reads item at click
            // time, so it stays correct after recycling.
            binding.chipView.setOnClickListener {
                onItemClick(it)
            }
        }

        private fun onItemClick(view: View) {
            // A tap before any bind does nothing.
            item?.let { onAction(it) }
        }

        fun bind(data: InterestItem) {
            item = data
            // Every third chip starts a new flexbox line
            (binding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)?.apply {
                // Positions 0, 3 and 6 get true, so rows hold three chips; if the root has no
                // flexbox layout params, the safe cast skips this step.
                isWrapBefore = adapterPosition % 3 == 0
            }
            // Set on every bind so a recycled view always shows 14sp text.
            binding.chipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            binding.chipView.text = data.name
            if (data.isSelected) {
                binding.chipView.setBackgroundResource(R.drawable.bg_ixdenex_primary_corner_32_dp)
                binding.chipView.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.white,
                    ),
                )
            } else {
                binding.chipView.setBackgroundResource(R.drawable.bg_light_grey_corner_32dp)
                binding.chipView.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.black,
                    ),
                )
            }
        }
    }
}
