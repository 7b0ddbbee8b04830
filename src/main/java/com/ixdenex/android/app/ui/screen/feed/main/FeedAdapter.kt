/*
 * Drives the feed RecyclerView from a list of FeedItem, diffed by FeedItem.diffCallback.
 * getItemViewType maps each item's class and aspect ratio to one of seven private view-type codes.
 * onCreateViewHolder turns that code into a video, sponsored or native-ad holder, sizing the first
 * two through ratioStringForViewType. onBindViewHolder then binds the item at each position to its
 * holder. The constructor callbacks are handed unchanged to the video and sponsored holders, so
 * user actions and playback changes flow from those holders back to the adapter's owner.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ads.AdViewHolder
import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.app.ui.screen.feed.sponsored.SponsoredFeedViewHolder
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag
import com.ixdenex.android.model.IxdenexVideo
import app.ui.binding.FeedItemBinding
import app.ui.binding.NativeAdFeedItemBinding
import app.ui.binding.SponsoredFeedBinding

internal class FeedAdapter(
    private val templateFlag: TemplateFlag,
    private val onAction: (FeedAction) -> Unit,
    private val onVideoStateChanged: (FeedPlaybackState) -> Unit
) :
    ListAdapter<FeedItem, RecyclerView.ViewHolder>(FeedItem.diffCallback) {
    /**
     * Binds only when the holder and item types match as a pair. A mismatched pair is left unbound
     * instead of raising an error.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is FeedVideoViewHolder && item is FeedVideoUiModel) {
            holder.bind(item)
        } else if (holder is SponsoredFeedViewHolder && item is SponsoredFeedUiModel) {
            holder.bindItem(item)
        } else if (holder is AdViewHolder && item is FeedNativeAdsModel) {
            holder.bind(item)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = getItem(position)
        // Partial rebinds apply only to video holders with a non-empty payload list. Every other
        // case falls through to the base implementation, which performs the full bind above.
        if (holder is FeedVideoViewHolder && item is FeedVideoUiModel && payloads.isNotEmpty()) {
            holder.bindWithPayloads(item, payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The ratio given to holders comes from the view type, not from the item. A square
     * FeedVideoUiModel gets PORTRAIT_CHANNEL, which maps back to AspectRatio.SQUARE here, while
     * PORTRAIT_CLIP and PORTRAIT_SPONSORED_CHANNEL fall to PORTRAIT.
     */
    private fun ratioStringForViewType(viewType: Int): String {
        val ratio = when (viewType) {
            PORTRAIT_CHANNEL, SQUARE_SPONSORED_CHANNEL -> AspectRatio.SQUARE
            LANDSCAPE_CHANNEL, LANDSCAPE_SPONSORED_CHANNEL -> AspectRatio.LANDSCAPE
            else -> AspectRatio.PORTRAIT
        }
        return ratio.ratioAsString
    }

    /**
     * getItemViewType yields only the seven codes handled below. The throwing branch is therefore
     * reached only if a code is added there but not here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PORTRAIT_CHANNEL,
            PORTRAIT_CLIP,
            LANDSCAPE_CHANNEL -> FeedVideoViewHolder(
                binding = FeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                aspectRatio = ratioStringForViewType(viewType),
                templateFlag = templateFlag,
                onVideoStateChanged = onVideoStateChanged,
                onAction = onAction
            )
            SQUARE_SPONSORED_CHANNEL,
            PORTRAIT_SPONSORED_CHANNEL,
            LANDSCAPE_SPONSORED_CHANNEL -> SponsoredFeedViewHolder(
                binding = SponsoredFeedBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                aspectRatio = ratioStringForViewType(viewType),
                onVideoStateChanged = onVideoStateChanged,
                onAction = onAction
            )
            ADS_CHANNEL -> AdViewHolder(
                binding = NativeAdFeedItemBinding
                    .inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
            )
            else -> throw IllegalArgumentException("Invalid view type $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is FeedVideoUiModel -> {
                when (item.aspectRatio) {
                    IxdenexVideo.AspectRatio.SQUARE -> PORTRAIT_CHANNEL
                    IxdenexVideo.AspectRatio.LANDSCAPE -> LANDSCAPE_CHANNEL
                    IxdenexVideo.AspectRatio.PORTRAIT -> PORTRAIT_CLIP
                }
            }
            item is SponsoredFeedUiModel -> {
                when (item.aspectRatio) {
                    IxdenexVideo.AspectRatio.SQUARE -> SQUARE_SPONSORED_CHANNEL
                    IxdenexVideo.AspectRatio.LANDSCAPE -> LANDSCAPE_SPONSORED_CHANNEL
                    IxdenexVideo.AspectRatio.PORTRAIT -> PORTRAIT_SPONSORED_CHANNEL
                }
            }
            // If the item is none of the items above, it is a native ad
            else -> ADS_CHANNEL
        }
    }

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder. Their values only need to
     * be distinct from one another.
     */
    companion object {
        private const val PORTRAIT_CHANNEL: Int = 1
        private const val LANDSCAPE_CHANNEL: Int = 2
        private const val PORTRAIT_CLIP: Int = 3
        private const val SQUARE_SPONSORED_CHANNEL: Int = 4
        private const val LANDSCAPE_SPONSORED_CHANNEL: Int = 5
        private const val PORTRAIT_SPONSORED_CHANNEL: Int = 6
        private const val ADS_CHANNEL: Int = 7
    }

    /**
     * Looks the item up by equals in the current list and returns -1 when it is absent.
     */
    fun indexOfItem(data: FeedItem): Int {
        return currentList.indexOf(data)
    }
}
