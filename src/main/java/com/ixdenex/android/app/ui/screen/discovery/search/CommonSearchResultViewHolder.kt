/*
 * Binds one search result row in a RecyclerView and reports taps back through the ActionListener
 * passed in at construction. bind picks a type badge, loads the thumbnail with a placeholder for
 * each type, fills the two text lines, and shows the remove button only for history or suggestion
 * rows. Because a holder is reused for different rows, each step in bind sets or hides its view
 * explicitly rather than relying on the previous state. Taps on the thumbnail or either text
 * report selection, and the cancel button reports removal.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadResourceImage
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType
import logging.Logger
import app.ui.binding.DiscoverySearchItemBinding

class CommonSearchResultViewHolder(
    private val binding: DiscoverySearchItemBinding,
    private val actionListener: ActionListener
) : RecyclerView.ViewHolder(binding.root) {

    private var clickedItem: CommonSearchResultUiModel.ListItem.SearchResult? = null

    private fun formatIxdenexCount(context: Context, count: Int): String {
        // Counts below 10 get a fixed label instead of the number; for example, 7 shows that
        // label, while 25 is inserted as "25" into the value string.
        return if (count < 10) {
            context.resources.getString(R.string.label_fewer_than_10_lomotifs)
        } else {
            val string = context.resources.getString(R.string.value_lomotifs_cap, count.toString())
            String.format(string)
        }
    }

    private fun loadThumbnail(
        type: DiscoverySearchType?,
        view: ImageView,
        url: String?
    ) {
        // The placeholder and error images are the same for each type, so a missing URL and a
        // failed load look alike; a null or unlisted type gets the grey placeholder.
        when (type) {
            DiscoverySearchType.HASHTAG -> {
                view.loadUrlWithFallback(
                    url,
                    placeholderRes = R.drawable.ic_placeholder_hashtag,
                    errorRes = R.drawable.ic_placeholder_hashtag
                )
            }
            DiscoverySearchType.MUSIC -> {
                view.loadUrlWithFallback(
                    url,
                    placeholderRes = R.drawable.ic_album_art_empty_state,
                    errorRes = R.drawable.ic_album_art_empty_state
                )
            }
            DiscoverySearchType.USER -> {
                view.loadUrlWithFallback(
                    url,
                    placeholderRes = R.drawable.ic_profile_placeholder,
                    errorRes = R.drawable.ic_profile_placeholder
                )
            }
            else -> {
                view.loadUrlWithFallback(
                    url,
                    placeholderRes = R.drawable.common_placeholder_grey,
                    errorRes = R.drawable.common_placeholder_grey
                )
            }
        }
    }

    fun bind(searchResult: CommonSearchResultUiModel.ListItem.SearchResult) {
        clickedItem = searchResult
        val result = searchResult.discoverySearchResult
        Logger.log("result: ${result.type}")
        // Users and any unlisted type get no badge, so the badge view is hidden for them below.
        val drawableId = when (result.type) {
            DiscoverySearchType.HASHTAG -> {
                R.drawable.ic_discovery_search_hashtag
            }
            DiscoverySearchType.USER -> {
                null
            }
            DiscoverySearchType.MUSIC -> {
                R.drawable.ic_discovery_search_music
            }
            DiscoverySearchType.CLIP -> {
                R.drawable.ic_discovery_search_clips
            }
            else -> null
        }

        if (drawableId != null) {
            binding.thumbnailType.makeVisible()
            binding.thumbnailType.loadResourceImage(drawableId)
        } else {
            binding.thumbnailType.makeGone()
        }

        val thumbnailUrl = result.imageUrl
        // A null URL still goes through loadThumbnail, so the type placeholder replaces whatever
        // image a recycled view last showed.
        if (thumbnailUrl != null) {
            loadThumbnail(
                type = result.type,
                view = binding.thumbnail,
                url = thumbnailUrl
            )
        } else {
            loadThumbnail(
                type = result.type,
                view = binding.thumbnail,
                url = null
            )
        }

        when (result) {
            is DiscoverySearchResult.HashtagsResult -> {
                binding.primaryText.text = itemView.context.resources.getString(
                    R.string.discovery_hashtag_prefix,
                    result.name
                )
                binding.secondaryText.text = formatIxdenexCount(itemView.context, result.ixdenexCount)
            }
            is DiscoverySearchResult.UserResult -> {
                binding.primaryText.text = result.username
                // A user with an empty name shows the username on both lines.
                if (result.name.isEmpty()) {
                    binding.secondaryText.text = result.username
                } else {
                    binding.secondaryText.text = result.name
                }
            }
            else -> {
                binding.primaryText.text = result.name
                binding.secondaryText.text = formatIxdenexCount(itemView.context, result.ixdenexCount)
            }
        }

        // Plain search results (both flags false) hide the remove button.
        binding.actionCancel.visibility = if (searchResult.isHistory || searchResult.isSuggestion) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Listeners are replaced on every bind and capture the current item, so a recycled holder
        // reports the row it now shows rather than an earlier one.
        binding.actionCancel.setOnClickListener {
            actionListener.onItemRemoved(searchResult)
        }

        binding.thumbnailContainer.setOnClick {
            actionListener.onItemSelected(searchResult)
        }
        binding.primaryText.setOnClick {
            actionListener.onItemSelected(searchResult)
        }
        binding.secondaryText.setOnClick {
            actionListener.onItemSelected(searchResult)
        }
    }

    /**
     * Implemented by the owner of the list; onItemRemoved is only reachable from history or
     * suggestion rows, since the button is hidden on all other rows.
     */
    interface ActionListener {
        fun onItemSelected(item: CommonSearchResultUiModel.ListItem.SearchResult)
        fun onItemRemoved(item: CommonSearchResultUiModel.ListItem.SearchResult)
    }
}
