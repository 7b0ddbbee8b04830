/*
 * Holds one inflated feedback option row. bind stores the option and shows its title. A click
 * listener, set once at construction, reports the stored option with the holder's current adapter
 * position.
 */
package com.ixdenex.android.app.ui.screen.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FeedbackOptionBinding
import com.ixdenex.android.domain.entity.social.settings.FeedbackOption

class FeedbackViewHolder(
    private val binding: FeedbackOptionBinding,
    private val onItemClick: (FeedbackOption, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root)  {
    init {
        itemView.setOnClickListener {
            // The option is read at click time, so a recycled holder reports what it was last
            // bound to, not what it held when created.
            onItemClick(getItem(), adapterPosition)
        }
    }

    /**
     * Null until the first bind call; bind replaces it on each rebind.
     */
    private var selectedOption: FeedbackOption? = null

    fun bind(data: FeedbackOption) {
        selectedOption = data
        binding.optionLabel.text = data.title
    }

    fun getItem(): FeedbackOption = selectedOption!!

    companion object Factory {
        fun create(parent: ViewGroup, onItemClick: (FeedbackOption, Int) -> Unit): FeedbackViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView adds the row view to the parent itself.
            val binding = FeedbackOptionBinding.inflate(inflater, parent, false)
            return FeedbackViewHolder(binding, onItemClick)
        }
    }
}
