/*
 * Renders community channels as rows with an image, name, member count and join button, taking
 * each row's channel from the base adapter's items by position. The button's look follows the
 * channel's isMember flag. Taps on it are handed, with the button view and the bound channel, to
 * whatever ChannelActionListener is set at tap time. Nothing here changes isMember, so the button
 * only shows a new state after the row is bound again with updated data.
 */
package com.ixdenex.android.app.ui.screen.social.community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ui.BaseListAdapter
import ui.BaseViewHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.databinding.UserCommunityItemBinding
/**
 * Rows come from items; taps on the join button go to actionListener.
 */
class UserCommunityAdapter : BaseListAdapter<UGChannel, UserCommunityAdapter.ChannelViewHolder>() {

    /**
     * Read when the button is tapped, not when the row is bound, so it can be set or replaced
     * after rows exist; while it is null, taps are dropped.
     */
    var actionListener: ChannelActionListener? = null

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding: UserCommunityItemBinding = UserCommunityItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChannelViewHolder(binding)
    }

    inner class ChannelViewHolder(private val binding: UserCommunityItemBinding) :
        BaseViewHolder<UGChannel>(binding.root) {

        override fun bind(data: UGChannel) {
            binding.apply {
                // The same placeholder drawable is used both while the image loads and when
                // loading fails.
                channelImage.loadImage(
                    data.imageUrl,
                    placeholder = R.drawable.hashtag_placeholder_ixdenex,
                    error = R.drawable.hashtag_placeholder_ixdenex
                )
                name.text = data.name

                // Counts from 1000 up are shown in thousands, e.g. "1.5K"
                members.text = data.membersCount.let {
                    when {
                        // 0 and 1 take the singular label; in the other branch, 2340 becomes
                        // "2.3K" and 640 is passed as a plain Int to the plural label.
                        it <= 1 -> itemView.context.getString(
                            R.string.label_one_member,
                            it.toString()
                        )
                        else -> itemView.context.getString(
                            R.string.label_value_members,
                            if (it >= 1000) "${"%.1f".format(it / 1000f)}K" else it
                        )
                    }
                }

                btnJoin.apply {
                    // Both branches set the background, text and color, so a recycled button never
                    // keeps the other state's styling; textColor holds a color resource id, which
                    // is resolved below.
                    val textColor: Int
                    if (data.isMember) {
                        setBackgroundResource(R.drawable.bg_border_primary_button)
                        setText(R.string.label_joined)
                        textColor = R.color.torch_red
                    } else {
                        setBackgroundResource(R.drawable.bg_primary_button)
                        setText(R.string.label_join)
                        textColor = R.color.white
                    }
                    setTextColor(ContextCompat.getColor(context, textColor))

                    setSafeClickListener {
                        actionListener?.onAction(it, data)
                    }
                }
            }
        }

    }

    /**
     * Receives the tapped join button and the channel bound to its row.
     */
    interface ChannelActionListener {
        fun onAction(view: View, channel: UGChannel)
    }
}
