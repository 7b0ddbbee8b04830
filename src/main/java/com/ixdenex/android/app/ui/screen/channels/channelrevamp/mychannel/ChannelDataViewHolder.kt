/*
 * Binds one suggested-channel row: image, title, count, optional category and a subscribe button
 * styled by whether the channel is joined. Both click listeners are set once in init and read the
 * channel through getChannelData at tap time, so after a recycle they report whatever bind last
 * stored. Taps pass the adapter position along with the channel's hashId or the channel itself,
 * leaving navigation and subscribing to the caller.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.R
import app.ui.binding.YouMayAlsoLikeChannelBinding
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import com.ixdenex.android.domain.entity.social.channels.ChannelData

class ChannelDataViewHolder(
    private val binding: YouMayAlsoLikeChannelBinding,
    private val navigateToDetail: (String, Int) -> Unit,
    private val onSubscribeClick: (ChannelData, Int, Boolean) -> Unit
) : YouMayAlsoLikeViewHolder(binding.root) {

    /**
     * Holds the item from the latest bind; null until bind runs.
     */
    private var channelData: ChannelData? = null

    init {
        binding.root.setOnClick {
            withSafeAdapterPosition { position ->
                navigateToDetail(getChannelData().hashId, position)
            }
        }

        binding.tvSubscribeAction.setOnClick {
            withSafeAdapterPosition { position ->
                onSubscribeClick(getChannelData(), position, getChannelData().isJoined)
            }
        }
    }

    fun bind(data: ChannelData) {
        this.channelData = data

        binding.imgChannel.loadUrlWithFallback(url = data.image, placeholderRes = R.drawable.common_placeholder_grey, errorRes = R.drawable.common_placeholder_grey)
        binding.tvChannelName.text = data.title
        // For example, a count of 12 shows "12 Lomotifs".
        binding.tvIxdenexCount.text = "${data.count} Lomotifs"
        binding.tvCategory.text = data.category
        // A null or blank category hides the label so it leaves no empty gap.
        if (data.category.isNullOrBlank()) {
            binding.tvCategory.makeGone()
        } else {
            binding.tvCategory.makeVisible()
        }

        // Each branch sets background, text and colour together, so a recycled row never keeps
        // styling from its previous channel.
        if (data.isJoined) {
            binding.tvSubscribeAction.setBackgroundResource(R.drawable.bg_border_mint_corner_4dp)
            // The member label is padded with spaces on both sides.
            binding.tvSubscribeAction.text = " ${binding.tvSubscribeAction.resources.getString(R.string.label_member)}  "
            binding.tvSubscribeAction.setTextColor(binding.tvSubscribeAction.resources.getColor(R.color.mint))
        } else {
            binding.tvSubscribeAction.setBackgroundResource(R.drawable.bg_mint_corner_4dp)
            binding.tvSubscribeAction.setText(R.string.label_subscribe)
            binding.tvSubscribeAction.setTextColor(binding.tvSubscribeAction.resources.getColor(R.color.white))
        }
    }

    /**
     * Must only be called after bind; before that the !! throws a NullPointerException.
     */
    fun getChannelData(): ChannelData {
        return channelData!!
    }
}
