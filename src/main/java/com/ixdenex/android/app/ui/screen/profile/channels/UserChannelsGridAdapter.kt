/*
 * Shows a user's channels as grid cells through a ListAdapter, whose diff callback decides which
 * cells rebind when a new list is submitted. Each holder gets a lambda that turns the tapped
 * UGChannel into its id, so the outer callback only receives a String. Each bind fills the image,
 * name, count and role badge, then reattaches the click listener.
 */
package com.ixdenex.android.app.ui.screen.profile.channels

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.channels.common.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.databinding.UserChannelItemBinding
class UserChannelsGridAdapter(private val onItemClick: (String) -> Unit) :
    ListAdapter<UGChannel, UserChannelsGridAdapter.UserChannelViewHolder>(userChannelDiffCallback()) {

    override fun onBindViewHolder(holder: UserChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserChannelViewHolder {
        val binding = UserChannelItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The lambda adapts a UGChannel to the id-only callback, and a null id is passed on as "".
        return UserChannelViewHolder(binding) {
            onItemClick(it.id ?: "")
        }
    }

    inner class UserChannelViewHolder(
        private val binding: UserChannelItemBinding,
        private val onItemClick: (UGChannel) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: UGChannel) {
            binding.apply {
                channelImage.loadImage(data.imageUrl)
                name.text = data.name ?: ""
                // Counts from 1000 up are shown in thousands, e.g. "1.5K"
                lomotifsCount.text = (data.lomotifs ?: 0).let {
                    when {
                        // Counts of 0 or 1, including a null count read as 0, take the singular
                        // string; in the other branch, 2340 becomes 2.34 and then "2.3K", while
                        // 640 is passed as the plain Int.
                        it <= 1 -> itemView.context.getString(R.string.label_one_ixdenex, data.lomotifs?.toString() ?: "0")
                        else -> itemView.context.getString(
                            R.string.label_lomotifs_count,
                            if (it >= 1000) "${"%.1f".format(it / 1000f)}K" else it
                        )
                    }
                }

                // Every branch below sets the badge's visibility, so a recycled cell never keeps
                // the previous channel's badge; the selection indicator is hidden on every bind.
                selectedIndicator.hide()
                when (data.role) {
                    ChannelRoles.CREATOR.tag -> {
                        ivRoleBadge.setImageResource(R.drawable.badge_channel_owner)
                        ivRoleBadge.show()
                    }
                    ChannelRoles.COLLABORATOR.tag -> {
                        ivRoleBadge.setImageResource(R.drawable.ic_channel_collab_badge)
                        ivRoleBadge.show()
                    }
                    else -> ivRoleBadge.hide()
                }

                // Setting the listener on each bind replaces the old one, so a recycled panel
                // reports the channel it now shows.
                panelItem.setSafeClickListener { onItemClick(data) }
            }
        }
    }
}
