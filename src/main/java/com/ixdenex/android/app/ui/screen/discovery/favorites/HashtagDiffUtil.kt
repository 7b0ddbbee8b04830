/*
 * Tells the list differ which Hashtag rows are the same item and whether their shown contents
 * changed.
 */
package com.ixdenex.android.app.ui.screen.discovery.favorites

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.Hashtag

object HashtagDiffUtil {
    val diffCallback = object : DiffUtil.ItemCallback<Hashtag>() {
        override fun areItemsTheSame(oldItem: Hashtag, newItem: Hashtag): Boolean {
            // Items are matched with equals on the whole Hashtag.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Hashtag, newItem: Hashtag): Boolean {
            // Once matched, contents are compared by name alone.
            return oldItem.name == newItem.name
        }
    }
}
