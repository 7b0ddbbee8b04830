/*
 * Shows a section header with a title and an optional action label. Taps on the label go to
 * onAction. bind fills the views only when header is non-null. With a null header, the holder
 * keeps whatever a previous bind left in it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model

import android.view.View
import androidx.core.view.isVisible
import app.ui.binding.ActionTitleBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelHeader

@EpoxyModelClass
abstract class HeaderModel : EpoxyModelWithHolder<HeaderModel.Holder>() {

    @get:JvmName("header") @set:JvmName("setHeader2") @EpoxyAttribute var header: ChannelHeader? = null
    @EpoxyAttribute lateinit var onAction: () -> Unit

    override fun bind(holder: Holder) {
        // A null header skips bindHeader entirely, so the views are neither cleared nor hidden.
        header?.let {
            holder.bindHeader(it)
        }
    }

    override fun getDefaultLayout(): Int = R.layout.model_header

    inner class Holder: EpoxyHolder() {
        private lateinit var binding: ActionTitleBinding
        override fun bindView(itemView: View) {
            binding = ActionTitleBinding.bind(itemView)
            // Attached once per view. Inside this inner class, onAction is the enclosing model's
            // property, read when the tap happens.
            binding.tvAction.setOnClickAction { onAction() }
        }

        fun bindHeader(header: ChannelHeader) {
            binding.tvTitle.text = header.title
            binding.tvAction.text = header.action
            // The action text is set even when null or blank, and the label is then hidden. For
            // example, " " hides it.
            binding.tvAction.isVisible = !header.action.isNullOrBlank()
        }
    }
}
