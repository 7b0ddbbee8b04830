/*
 * Renders a recommended channel as an Epoxy row with name, count, category, image and an optional
 * subscribe badge. On bind, the model hands itself to the holder, and the holder fills the views
 * and routes clicks to that model's callbacks. Unbind removes both click listeners so a recycled
 * view does not call the callbacks of a model it no longer shows. Every callback and the channel
 * must be set before bind.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem
import app.ui.binding.ChannelInfoBinding

@EpoxyModelClass
abstract class RecommendedChannelModel : EpoxyModelWithHolder<RecommendedChannelModel.Holder>() {

    @set:JvmName("setChannel2") lateinit var channel: ChannelSearchItem
    lateinit var onChannelClicked: (ChannelSearchItem) -> Unit
    lateinit var onSubscribeClicked: (ChannelSearchItem) -> Unit

    override fun bind(holder: Holder) {
        // The holder may be recycled between model instances, so it is re-pointed on each bind.
        holder.model = this
        holder.bind(channel)
    }

    override fun unbind(holder: Holder) {
        // Clears the listeners that bind set, keeping stale lambdas off a view that Epoxy may
        // reuse.
        holder.unbind()
    }

    override fun getDefaultLayout(): Int = R.layout.model_recommended_channel

    inner class Holder : EpoxyHolder() {
        /**
         * Stays null until bindView runs, so bind and unbind do nothing before then.
         */
        private var binding: ChannelInfoBinding? = null

        /**
         * The model currently bound to this holder, whose callbacks the click listeners use.
         */
        var model: RecommendedChannelModel = this@RecommendedChannelModel

        override fun bindView(itemView: View) {
            binding = ChannelInfoBinding.bind(itemView)
        }

        fun bind(channel: ChannelSearchItem) {
            binding?.apply {
                tvChannelName.text = channel.title
                tvIxdenexCount.text = channel.displayCount
                tvCategory.text = channel.category
                // A category such as " " is blank, so the label is hidden instead of showing empty
                // space.
                tvCategory.isVisible = channel.category.isNotBlank()
                imgChannel.loadImage(channel.imageUrl)
                // Three states: null hides the badge, true shows an outlined "member" label, and
                // false shows a filled "subscribe" label. For example, subscribed = false gives
                // white text on the mint background.
                channel.subscribed?.let {
                    if (it) {
                        tvSubscribeType.setTextColor(ContextCompat.getColor(root.context, R.color.mint))
                        tvSubscribeType.background = ContextCompat.getDrawable(root.context, R.drawable.bg_border_mint_corner_4dp)
                        tvSubscribeType.setText(R.string.label_member)
                    } else {
                        tvSubscribeType.setTextColor(ContextCompat.getColor(root.context, R.color.white))
                        tvSubscribeType.background = ContextCompat.getDrawable(root.context, R.drawable.bg_mint_corner_4dp)
                        tvSubscribeType.setText(R.string.label_subscribe)
                    }
                    tvSubscribeType.makeVisible()
                } ?: run {
                    tvSubscribeType.makeGone()
                }

                // Captured once so both listeners use the model of this bind, even if the holder
                // is later reassigned.
                val current = model
                root.setOnSafeClickListener {
                    current.onChannelClicked(channel)
                }
                tvSubscribeType.setOnSafeClickListener {
                    current.onSubscribeClicked(channel)
                }
            }
        }

        /**
         * Only the listeners are cleared; the text and image stay until the next bind overwrites
         * them.
         */
        fun unbind() {
            binding?.root?.setOnClickListener(null)
            binding?.tvSubscribeType?.setOnClickListener(null)
        }
    }
}
