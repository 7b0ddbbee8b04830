/*
 * Shows a list of InterestItem values as chips in a RecyclerView, styles each chip by its
 * selection state and reports taps through onAction. ListAdapter compares each new list with the
 * old one using diffCallback: rows are matched by slug and name, and a matched row is redrawn only
 * when equals differs. Each ViewHolder keeps the item it last bound, so its single click listener
 * always reports the current row.
 */
package com.ixdenex.android.app.ui.screen.social.interest

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.databinding.ItemInterestChipBinding
/**
 * The adapter never changes isSelected itself; a new list must be submitted for a tap to show as a
 * selection change.
 */
class InterestsAdapter(
    private val onAction: (InterestItem) -> Unit
) :
    ListAdapter<InterestItem, InterestsAdapter.ViewHolder>(diffCallback) {

    inner class ViewHolder(private val binding: ItemInterestChipBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind, so a tap before then does nothing.
         */
        private var item: InterestItem? = null

        init {
            // The listener is set once per holder and reads item at tap time, so a recycled holder
            // reports the item it now shows.
            binding.chip.onClick {
                item?.let { onAction(it) }
            }
        }

        fun bind(data: InterestItem) {
            item = data
            val layoutParams = binding.root.layoutParams
            // Only a FlexboxLayoutManager gives these params; under any other layout manager the
            // wrap step is skipped. Positions 0, 3 and 6 wrap, so a line holds at most three
            // chips.
            if (layoutParams is FlexboxLayoutManager.LayoutParams) {
                // Start a new flex line before every third chip
                layoutParams.isWrapBefore = adapterPosition % 3 == 0
            }
            binding.chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.chip.text = data.name
            // Both branches set the background and the text color, so a recycled chip never keeps
            // the previous row's styling.
            if (data.isSelected) {
                binding.chip.setBackgroundResource(R.drawable.bg_ixdenex_primary_corner_32_dp)
                binding.chip.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.white
                    )
                )
            } else {
                binding.chip.setBackgroundResource(R.drawable.bg_light_grey_corner_32dp)
                binding.chip.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.black
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemInterestChipBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<InterestItem>() {
            override fun areItemsTheSame(
                oldItem: InterestItem,
                newItem: InterestItem
            ): Boolean {
                // Slug and name are joined into one string, so slug "ab" with name "c" and slug
                // "a" with name "bc" both give "abc" and count as the same item.
                return "${oldItem.slug}${oldItem.name}" == "${newItem.slug}${newItem.name}"
            }

            override fun areContentsTheSame(
                oldItem: InterestItem,
                newItem: InterestItem
            ): Boolean {
                // Returning true here skips the rebind for that row.
                return oldItem == newItem
            }
        }
    }
}
