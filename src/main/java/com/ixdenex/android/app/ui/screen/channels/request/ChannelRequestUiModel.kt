package com.ixdenex.android.app.ui.screen.channels.request

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import java.time.LocalDateTime

data class ChannelRequestUiModel(
    val channel: UGChannel,
    val timestamp: String,
    val userId: String,
    val username: String,
    val userImageUrl: String,
    val postedDateTime: LocalDateTime
) {
    companion object {
        const val MAX_ITEMS = 8

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChannelRequestUiModel>() {
            override fun areItemsTheSame(
                oldItem: ChannelRequestUiModel,
                newItem: ChannelRequestUiModel
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: ChannelRequestUiModel,
                newItem: ChannelRequestUiModel
            ): Boolean = oldItem.channel.id == newItem.channel.id
        }
        fun getDiffCallback() = DIFF_CALLBACK
    }
}
