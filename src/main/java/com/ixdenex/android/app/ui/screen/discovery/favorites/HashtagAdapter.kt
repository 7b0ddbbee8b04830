/*
 * Shows a list of Hashtag rows in a RecyclerView and diffs list updates with HashtagDiffUtil's
 * callback. Each row shows the tag name, a thumbnail with a placeholder fallback, and a follow
 * button styled from the item's favorite flag. Row taps and button taps go to the two callbacks
 * passed in at construction. The adapter keeps no follow state of its own, so the button changes
 * only when a new list with an updated favorite value is submitted.
 */
package com.ixdenex.android.app.ui.screen.discovery.favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import ui.BaseViewHolder
import app.ui.binding.HashtagItemBinding

class HashtagAdapter(
    private val onItemClicked: (Hashtag) -> Unit,
    private val onFollowClicked: (Hashtag) -> Unit
) : ListAdapter<Hashtag, HashtagAdapter.HashtagViewHolder>(HashtagDiffUtil.diffCallback) {
    override fun onBindViewHolder(holder: HashtagViewHolder, position: Int) {
        // getItem reads from the list last given to submitList, so the position always refers to
        // the current diffed list.
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashtagViewHolder {
        return HashtagViewHolder(
            HashtagItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Declared inner so each holder can reach the adapter's two click callbacks.
     */
    inner class HashtagViewHolder(private val binding: HashtagItemBinding) :
        BaseViewHolder<Hashtag>(binding.root) {
        override fun bind(data: Hashtag) {
            binding.apply {
                labelHashtag.text = data.name
                // Listeners are set again on every bind because views are recycled, and each
                // lambda captures the Hashtag bound at that moment.
                itemView.setOnClickListener { onItemClicked(data) }
                iconHashtag.loadUrlWithFallback(
                    data.thumbnailUrl,
                    placeholderRes = R.drawable.ic_placeholder_hashtag,
                    errorRes = R.drawable.ic_placeholder_hashtag
                )
                // Both branches set the background, text and text color, because a recycled view
                // would otherwise keep the previous row's styling.
                if (data.favorite) {
                    actionHashtag.setBackgroundResource(R.drawable.bg_border_primary_button)
                    actionHashtag.setText(R.string.label_following_cap)
                    actionHashtag.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.torch_red
                        )
                    )
                } else {
                    actionHashtag.setBackgroundResource(R.drawable.bg_primary_button)
                    actionHashtag.setText(R.string.label_follow_cap)
                    actionHashtag.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        )
                    )
                }
                // The click only reports the tap; the button looks the same until a list with a
                // changed favorite value is submitted.
                actionHashtag.setOnClickListener {
                    onFollowClicked(data)
                }
            }
        }
    }
}
