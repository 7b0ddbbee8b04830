/*
 * Shows a list of MyChannel items as grid cells, using ListAdapter so list updates are diffed by
 * channelDiffCallback. The two constructor callbacks are wrapped in handler lambdas, and the same
 * pair is passed to each view holder when it is created. On every bind, the holder fills in the
 * image, title, count text, category label and role badge, then installs fresh click listeners for
 * that item. Every position reports one view type, so all cells share a single layout.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemMyChannelCategoryBinding
import channels.MyChannel
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImageWithColorPlaceholder
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles

/**
 * Grid of MyChannel items, diffed with channelDiffCallback; clicks report the channel id and
 * its adapter position.
 */
class MyChannelGridAdapter(
    onItemClick: (String, Int) -> Unit,
    onMoreClick: (MyChannel) -> Unit
) : ListAdapter<MyChannel, MyChannelGridAdapter.MyChannelViewHolder>(channelDiffCallback) {

    companion object {
        private const val ITEM_VIEW_MY_CHANNEL = 333
    }

    private val itemClickCallback : (String, Int) -> Unit = onItemClick
    private val moreClickCallback : (MyChannel) -> Unit = onMoreClick

    /**
     * These lambdas are created once per adapter, so every holder calls the same instances and all
     * clicks reach the constructor callbacks.
     */
    private val itemClickHandler: (String, Int) -> Unit = { id, adapterPosition -> itemClickCallback(id, adapterPosition) }
    private val moreClickHandler: (MyChannel) -> Unit = { data -> moreClickCallback(data) }

    override fun onBindViewHolder(holder: MyChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyChannelViewHolder {
        return MyChannelViewHolder(
            ItemMyChannelCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClick = itemClickHandler,
            onMoreClick = moreClickHandler
        )
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM_VIEW_MY_CHANNEL
    }

    inner class MyChannelViewHolder(
        private val binding: ItemMyChannelCategoryBinding,
        private val onItemClick: (String, Int) -> Unit,
        private val onMoreClick: (MyChannel) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            data: MyChannel
        ) {
            binding.apply {
                imgChannel.loadImageWithColorPlaceholder(data.imageUrl)
                tvTitle.text = data.name
                // Only the exact ordering "members" shows member counts; a null or any other
                // ordering shows the ixdenex count.
                val memberText = if (data.currentOrderBy?.currentOrderBy == "members") {
                    // Zero and negative values also land here, so the singular label is shown with
                    // the raw number, for example "0".
                    if (data.memberCountPlusOne <= 1) {
                        itemView.context.getString(
                            R.string.label_one_member,
                            data.memberCountPlusOne.toString()
                        )
                    } else {
                        // Counts of 1,000 or more are shortened. For example, 1530 becomes 1.53f
                        // and is formatted as "1.5K". Smaller counts are passed as the plain Int.
                        // String.format uses the default locale, so the decimal separator can
                        // differ by device.
                        itemView.context.getString(R.string.label_value_members,
                            if (data.memberCountPlusOne >= 1_000) String.format("%.1fK", data.memberCountPlusOne / 1_000f) else data.memberCountPlusOne
                        )
                    }
                } else {
                    // Only exactly 1 uses the singular label; 0 and every other count use the
                    // plural format below.
                    if (data.ixdenexCount == 1) {
                        itemView.context.getString(
                            R.string.label_one_ixdenex,
                            data.ixdenexCount.toString()
                        )
                    } else {
                        itemView.context.getString(R.string.label_lomotifs_count,
                            if (data.ixdenexCount >= 1_000) String.format("%.1fK", data.ixdenexCount / 1_000f) else data.ixdenexCount
                        )
                    }
                }
                tvMemberCount.text = memberText
                // The category view is hidden for null, empty or whitespace-only names. It is made
                // visible again explicitly because recycled holders may have hidden it for an
                // earlier item.
                if (data.categoryName.isNullOrBlank()) {
                    tvCategory.makeGone()
                } else {
                    tvCategory.text = data.categoryName
                    tvCategory.makeVisible()
                }
                // Each branch sets the badge visibility because holders are reused. Any role that
                // is not the creator or collaborator tag, including null, hides the badge.
                when (data.role) {
                    ChannelRoles.CREATOR.tag -> {
                        imgBadgeRole.setImageResource(R.drawable.badge_channel_owner)
                        imgBadgeRole.makeVisible()
                    }
                    ChannelRoles.COLLABORATOR.tag -> {
                        imgBadgeRole.setImageResource(R.drawable.ic_channel_collab_badge)
                        imgBadgeRole.makeVisible()
                    }
                    else -> imgBadgeRole.makeGone()
                }

                // Handle click event
                root.setClickListener {
                    // This lambda runs only when the cell is clicked, so the position comes from
                    // withSafeAdapterPosition at that moment rather than from bind, while the id
                    // is taken from the bound item.
                    this@MyChannelViewHolder.withSafeAdapterPosition { position ->
                        onItemClick(data.id, position)
                    }
                }

                // Handle more button click
                imgControl.setClickListener {
                    // The whole MyChannel is passed here, not just its id, so the callback has the
                    // item's full data.
                    onMoreClick(data)
                }
            }
        }
    }
}
