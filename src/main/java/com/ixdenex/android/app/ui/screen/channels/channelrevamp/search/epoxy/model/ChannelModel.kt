/*
 * Renders one channel search result as a card, with a badge whose text, colour and background come
 * from the channel's subscription and ownership state. bind first stores the model in the holder,
 * then fills the views. bindChannel attaches click listeners that read callbacks from that stored
 * model. unbind removes those listeners when the view is unbound. The holder's binding exists only
 * after bindView has run; until then bindChannel does nothing.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding.ChannelCardBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem

@EpoxyModelClass
abstract class ChannelModel : EpoxyModelWithHolder<ChannelModel.Holder>() {
    @EpoxyAttribute
    @set:JvmName("setChannel2") lateinit var channel: ChannelSearchItem

    @EpoxyAttribute
    lateinit var onChannelClicked: (ChannelSearchItem) -> Unit

    @EpoxyAttribute
    lateinit var onSubscribeClicked: (ChannelSearchItem) -> Unit

    override fun bind(holder: Holder) {
        // Must precede bindChannel, because bindChannel copies model into the click listeners.
        holder.model = this
        holder.bindChannel(channel)
    }

    /**
     * Clears the listeners bind attached, so an unbound view holds no listener for this channel.
     */
    override fun unbind(holder: Holder) {
        holder.clearClickListeners()
    }

    override fun getDefaultLayout(): Int = R.layout.model_channel

    inner class Holder : EpoxyHolder() {
        /**
         * Nullable, so bindChannel and clearClickListeners skip all work until bindView has set
         * it.
         */
        private var binding: ChannelCardBinding? = null

        /**
         * The model currently bound to this holder, whose callbacks the click listeners use.
         */
        var model: ChannelModel = this@ChannelModel

        override fun bindView(itemView: View) {
            binding = ChannelCardBinding.bind(itemView)
        }

        fun bindChannel(channel: ChannelSearchItem) {
            binding?.let { binding ->
                binding.tvChannelName.text = channel.title
                binding.tvIxdenexCount.text = channel.displayCount
                binding.tvCategory.text = channel.category
                // The text is set even when blank; only visibility depends on the category, so ""
                // and "  " both hide it.
                binding.tvCategory.isVisible = channel.category.isNotBlank()
                binding.imgChannel.loadImage(channel.imageUrl, transformation = CircleCrop())
                // Each true or false branch sets text, colour and background together, so a
                // recycled badge keeps none of its previous styling. Any value other than true or
                // false hides the badge and leaves its old styling in place.
                when (channel.subscribed) {
                    true -> {
                        // Only isOwner == true shows the creator badge; false or null falls to the
                        // member badge. For example, subscribed = true with isOwner = null shows
                        // Member.
                        if (channel.isOwner == true) {
                            binding.tvSubscribeType.setText(R.string.label_creator)
                            binding.tvSubscribeType.setTextColor(
                                ContextCompat.getColor(binding.root.context, R.color.white)
                            )
                            binding.tvSubscribeType
                                .setBackgroundResource(R.drawable.bg_rounded_gold)
                        } else {
                            binding.tvSubscribeType.setText(R.string.label_member)
                            binding.tvSubscribeType.setTextColor(
                                ContextCompat.getColor(binding.root.context, R.color.mint)
                            )
                            binding.tvSubscribeType
                                .setBackgroundResource(R.drawable.bg_border_mint_corner_4dp)
                        }
                        binding.tvSubscribeType.makeVisible()
                    }
                    false -> {
                        binding.tvSubscribeType.setText(R.string.label_subscribe)
                        binding.tvSubscribeType.setTextColor(
                            ContextCompat.getColor(binding.root.context, R.color.white)
                        )
                        binding.tvSubscribeType.setBackgroundResource(R.drawable.bg_mint_corner_4dp)
                        binding.tvSubscribeType.makeVisible()
                    }
                    else -> binding.tvSubscribeType.makeGone()
                }
                // Copied into a local so the listeners call the callbacks of the model bound here,
                // rather than reading holder.model when the tap happens.
                val current = model
                binding.root.setOnClickAction {
                    current.onChannelClicked(channel)
                }
                binding.tvSubscribeType.setOnClickAction {
                    // Only isOwner == false forwards the tap, whether the badge shows Subscribe or
                    // Member. For owners, or when isOwner is null, the tap is ignored.
                    if (channel.isOwner == false) {
                        current.onSubscribeClicked(channel)
                    }
                }
            }
        }

        /**
         * Null-safe calls make this a no-op when bindView has not run.
         */
        fun clearClickListeners() {
            binding?.root?.setOnClickListener(null)
            binding?.tvSubscribeType?.setOnClickListener(null)
        }
    }
}
