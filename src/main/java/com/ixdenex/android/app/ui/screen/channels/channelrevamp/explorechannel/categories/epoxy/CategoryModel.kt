/*
 * Epoxy model for one channel card in a category carousel, showing image, name, an optional
 * category label and a status badge chosen by the channel role. Taps on the card go to
 * dataClickListener and taps on the join badge go to statusListener, each with the bound
 * CategoryData. CategoryController wraps these calls into CategoryAction events.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.disableView
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadImageWithColorPlaceholder
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.channels.CategoryData
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import app.ui.binding.ExploreChannelBinding

@EpoxyModelClass
abstract class CategoryModel : EpoxyModelWithHolder<CategoryModel.CategoryHolder>() {

    @EpoxyAttribute
    lateinit var category: CategoryData

    @EpoxyAttribute
    lateinit var dataClickListener: (CategoryData) -> Unit

    @EpoxyAttribute
    lateinit var statusListener: (CategoryData) -> Unit

    override fun bind(holder: CategoryHolder) {
        holder.bind(category)
    }

    override fun getDefaultLayout(): Int = R.layout.item_explore_channel

    /**
     * Inner class so that the holder can reach the enclosing model's listeners. The binding is
     * made once in bindView and reused on every bind.
     */
    inner class CategoryHolder : EpoxyHolder() {

        private lateinit var binding: ExploreChannelBinding
        override fun bindView(itemView: View) {
            binding = ExploreChannelBinding.bind(itemView)
        }

        fun bind(data: CategoryData) {
            binding.imgChannel.loadImageWithColorPlaceholder(data.image)
            binding.tvTitle.text = data.name
            binding.tvCategory.text = data.category
            // hide category label if the category name is null or blank
            if (data.category.isNullOrBlank()) {
                binding.tvCategory.makeGone()
            } else {
                binding.tvCategory.makeVisible()
            }
            // Every branch sets the image, listener and margins, because a recycled view keeps
            // whatever the last bound card left.
            when(data.role) {
                ChannelRoles.CREATOR.tag -> {
                    binding.imgStatus.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.badge_channel_owner))
                    // Creator and collaborator badges cannot be tapped. Clearing the listener
                    // alone leaves the view clickable, so isClickable is also set to false.
                    binding.imgStatus.setOnClickListener(null)
                    binding.imgStatus.isClickable = false
                    (binding.imgStatus.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // These margins are raw pixels, not dp.
                        setMargins(8, 8, 8, 8)
                    }
                }
                ChannelRoles.COLLABORATOR.tag -> {
                    binding.imgStatus.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_channel_collab_badge))
                    binding.imgStatus.setOnClickListener(null)
                    binding.imgStatus.isClickable = false
                    (binding.imgStatus.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(8, 8, 8, 8)
                    }
                }
                else -> {
                    // All other roles, including unknown tags, get a join toggle: a tick when
                    // joined and a plus otherwise.
                    if (data.isJoined) {
                        binding.imgStatus.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_tick))
                    } else {
                        binding.imgStatus.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_plus))
                    }
                    (binding.imgStatus.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Margins are reset to zero so that margins from a creator or collaborator
                        // card do not carry over.
                        setMargins(0, 0, 0, 0)
                    }
                    // The listener only reports the tap; the badge image changes only when a new
                    // CategoryData is bound.
                    binding.imgStatus.setOnClick {
                        statusListener.invoke(data)
                    }
                }
            }
            binding.root.apply {
                setOnClick {
                    // disableView runs before the listener and enableView right after it, both
                    // within the same click.
                    this.disableView()
                    dataClickListener.invoke(data)
                    this.enableView()
                }
            }
        }
    }
}
