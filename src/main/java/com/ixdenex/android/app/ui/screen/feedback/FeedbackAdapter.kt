/*
 * Shows FeedbackOption items in a RecyclerView; ListAdapter works out list changes with
 * FeedbackDiff.callback, and each holder shows one option's title.
 */
package com.ixdenex.android.app.ui.screen.feedback

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ixdenex.android.domain.entity.social.settings.FeedbackOption

class FeedbackAdapter(
    private val onItemClick: (FeedbackOption, Int) -> Unit
) : ListAdapter<FeedbackOption, FeedbackViewHolder>(FeedbackDiff.callback) {

    override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        // Every holder shares the one onItemClick lambda given to this adapter's constructor.
        return FeedbackViewHolder.create(parent, onItemClick)
    }
}
