package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model

import android.view.View
import app.ui.binding.LabelBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction

/**
 * A clickable label row. label and onAction must be set before bind, or the lateinit read throws.
 */
@EpoxyModelClass
abstract class LoadMoreModel: EpoxyModelWithHolder<LoadMoreModel.Holder>() {

    @set:JvmName("setLabel2") @EpoxyAttribute lateinit var label: String
    @EpoxyAttribute lateinit var onAction: () -> Unit

    override fun bind(holder: Holder) {
        holder.model = this
        holder.bindLabel(label)
    }

    override fun getDefaultLayout(): Int = R.layout.model_load_more

    inner class Holder : EpoxyHolder() {
        private lateinit var binding: LabelBinding

        /**
         * The model currently bound to this holder, whose onAction the listener calls.
         */
        var model: LoadMoreModel = this@LoadMoreModel

        override fun bindView(itemView: View) {
            binding = LabelBinding.bind(itemView)
            // The listener is set once per view and calls onAction of the model bound at the time
            // of the tap.
            binding.tvLabel.setOnClickAction {
                model.onAction()
            }
        }

        fun bindLabel(label: String) {
            binding.tvLabel.text = label
        }
    }
}
