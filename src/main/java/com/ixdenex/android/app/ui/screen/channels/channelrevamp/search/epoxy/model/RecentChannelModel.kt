/*
 * Renders one recently searched channel as an Epoxy row with a title, a thumbnail and a remove
 * button. Each bind points the holder at the current model, and the holder sends row clicks to
 * that model's onChannelClicked and remove clicks to its onRemove.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem
import app.ui.binding.ClipThumbnailItemBinding

@EpoxyModelClass
abstract class RecentChannelModel : EpoxyModelWithHolder<RecentChannelModel.Holder>() {

    /**
     * Must be set before bind runs, or the lateinit access throws; the setter's JVM name is
     * setChannel2.
     */
    @set:JvmName("setChannel2") lateinit var channel: ChannelSearchItem
    lateinit var onChannelClicked: (ChannelSearchItem) -> Unit
    lateinit var onRemove: (ChannelSearchItem) -> Unit

    override fun bind(holder: Holder) {
        // Epoxy can reuse a holder for a different model instance, so the owner is reset on every
        // bind to make clicks reach the callbacks of the model now shown.
        holder.owner = this
        holder.bind(channel)
    }

    override fun getDefaultLayout(): Int = R.layout.model_recent_channel

    inner class Holder : EpoxyHolder() {
        private lateinit var binding: ClipThumbnailItemBinding

        var owner: RecentChannelModel = this@RecentChannelModel

        override fun bindView(itemView: View) {
            binding = ClipThumbnailItemBinding.bind(itemView)
        }

        fun bind(channel: ChannelSearchItem) {
            binding.title.text = channel.title
            binding.ivThumbnail.loadImage(channel.imageUrl)

            // Copied into a local so both click lambdas keep the model of this bind, even if owner
            // is later reassigned.
            val model = owner
            binding.root.setOnSafeClickListener { model.onChannelClicked(channel) }
            binding.btnRemove.setOnSafeClickListener { model.onRemove(channel) }
        }
    }
}
