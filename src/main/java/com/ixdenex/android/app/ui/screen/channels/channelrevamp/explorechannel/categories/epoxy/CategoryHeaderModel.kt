/*
 * Epoxy model for a category header row that shows the title and a right arrow. A click anywhere
 * on the row reports the bound HeaderCategory.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.channels.HeaderCategory
import app.ui.binding.ItemHeaderExploreBinding

@EpoxyModelClass
abstract class CategoryHeaderModel : EpoxyModelWithHolder<CategoryHeaderModel.HeaderHolder>() {

    /**
     * Both attributes are lateinit and must be set before binding, or reading them throws.
     */
    @EpoxyAttribute
    lateinit var header: HeaderCategory

    @EpoxyAttribute
    lateinit var clickListener : (HeaderCategory) -> Unit

    override fun bind(holder: HeaderHolder) {
        holder.bind(header)
    }

    override fun getDefaultLayout(): Int = R.layout.item_header_explore

    /**
     * Inner class so that the holder can call the enclosing model's clickListener.
     */
    inner class HeaderHolder: EpoxyHolder() {

        private lateinit var binding: ItemHeaderExploreBinding
        override fun bindView(itemView: View) {
            binding = ItemHeaderExploreBinding.bind(itemView)
        }

        fun bind(data: HeaderCategory){
            binding.tvTitle.text = data.title
            binding.imgArrowRight.makeVisible()
            // The listener is set again on every bind, so a reused view reports the header it now
            // shows.
            binding.root.setOnClick {
                clickListener.invoke(data)
            }
        }
    }
}
