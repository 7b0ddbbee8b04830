package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model

import android.view.View
import app.ui.binding.ActionMessageBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelInfo

/**
 * Epoxy generates the concrete subclass. channelInfo is read in bind and onAction on tap, so both
 * must be set first or the lateinit read throws.
 */
@EpoxyModelClass
abstract class ChannelInfoModel : EpoxyModelWithHolder<ChannelInfoModel.Holder>() {

    @set:JvmName("setChannelInfo2") @EpoxyAttribute lateinit var channelInfo: ChannelInfo
    @EpoxyAttribute lateinit var onAction: () -> Unit

    override fun bind(holder: Holder) {
        holder.model = this
        holder.bindChannelInfo(channelInfo)
    }

    override fun getDefaultLayout(): Int = R.layout.model_channel_info

    inner class Holder: EpoxyHolder() {
        private lateinit var binding: ActionMessageBinding

        /**
         * The model currently bound to this holder, whose onAction the listener calls.
         */
        var model: ChannelInfoModel = this@ChannelInfoModel

        override fun bindView(itemView: View) {
            binding = ActionMessageBinding.bind(itemView)
            // The listener is attached once per view, in bindView, and calls onAction of the model
            // bound at the time of the tap.
            binding.btnAction.setOnClickAction { model.onAction() }
        }

        fun bindChannelInfo(channelInfo: ChannelInfo) {
            // image is a drawable resource id, because it goes to setImageResource.
            binding.image.setImageResource(channelInfo.image)
            binding.messageText.text = channelInfo.message
            binding.btnAction.text = channelInfo.action
        }
    }
}
