/*
 * Shows category chips in a RecyclerView through ListAdapter, laid out three per row under a
 * FlexboxLayoutManager. onCreateViewHolder inflates one chip layout and onBindViewHolder hands
 * each CategoryUI to its holder. A tap on a chip flips its checked state on screen and passes the
 * bound CategoryUI to the onAction callback given to the adapter.
 */
package com.ixdenex.android.app.ui.screen.feed.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixdenex.android.domain.entity.social.ixdenex.isOthers
import app.ui.binding.VideoCategoryItemBinding

class CategoryAdapter(
    private val onAction: (CategoryUI) -> Unit
) : ListAdapter<CategoryUI, CategoryAdapter.CategoryViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * areItemsTheSame needs full data-class equality, so any changed field makes DiffUtil
         * treat the row as removed and reinserted; areContentsTheSame then compares only slugs.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CategoryUI>() {
            override fun areItemsTheSame(
                oldItem: CategoryUI,
                newItem: CategoryUI
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: CategoryUI,
                newItem: CategoryUI
            ): Boolean = oldItem.data.slug == newItem.data.slug
        }
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = VideoCategoryItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryViewHolder(binding)
    }

    inner class CategoryViewHolder(private val binding: VideoCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var item: CategoryUI? = null

        init {
            // item stays null until the first bind, so a tap before that changes only the chip.
            binding.chip.setOnClickListener {
                binding.chip.isChecked = !binding.chip.isChecked
                item?.apply { onAction.invoke(this) }
            }
        }

        fun bind(item: CategoryUI) {
            this.item = item

            // Set the flexbox wrapping for the first item in the row
            val layoutParams = binding.root.layoutParams
            if (layoutParams is FlexboxLayoutManager.LayoutParams) {
                // Positions 0, 3, 6 and so on start a new flex line, which gives three chips per
                // row.
                layoutParams.setWrapBefore(adapterPosition % 3 == 0)
            }

            // Both conditions are evaluated with and; the prefix appears only when isOthers()
            // holds and the user edited the entry.
            binding.chip.text = if (item.data.isOthers() and item.modifiedByUser) {
                "Others: ${item.data.name}"
            } else {
                item.data.name
            }
            binding.chip.isChecked = item.selected
            binding.chip.isEnabled = !item.disabled
        }
    }
}
