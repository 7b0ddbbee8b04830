/*
 * Supplies the item comparison that ListAdapter uses to diff lists of feedback options.
 */
package com.ixdenex.android.app.ui.screen.feedback

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.settings.FeedbackOption

object FeedbackDiff {
    val callback = FeedbackDiffCallback()

    class FeedbackDiffCallback : DiffUtil.ItemCallback<FeedbackOption>() {
        override fun areItemsTheSame(oldItem: FeedbackOption, newItem: FeedbackOption): Boolean {
            // Identity rests on id alone; areContentsTheSame then decides whether a matched row
            // needs rebinding.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: FeedbackOption, newItem: FeedbackOption): Boolean {
            // Uses FeedbackOption's equals, so which fields count depends on how that type defines
            // equality.
            return oldItem == newItem
        }
    }
}
