package com.ixdenex.android.app.ui.screen.channels.request

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import app.ui.binding.ChannelRequestItemBinding
import com.ixdenex.android.app.ui.common.widgets.loadImage
import app.ui.span.ContextClickableSpan
import java.lang.ref.WeakReference

class ChannelRequestAdapter(
    private val onAction: (ChannelRequestAction) -> Unit
) : ListAdapter<ChannelRequestUiModel, ChannelRequestAdapter.ViewHolder>(ChannelRequestUiModel.getDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ChannelRequestItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(
            binding
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(private val binding: ChannelRequestItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val contextRef = WeakReference(binding.root.context)

        fun bind(data: ChannelRequestUiModel) {
            val collab = buildCollabText(data)
            val subtitle = buildSubtitle(data)
            binding.tvMessage.text = TextUtils.concat(collab, "  ", subtitle)
            binding.tvMessage.movementMethod = LinkMovementMethod.getInstance()

            binding.ivUserProfile.loadImage(url = data.userImageUrl, placeholder = R.drawable.ic_profile_placeholder, error = R.drawable.ic_profile_placeholder)

            binding.ivUserProfile.setOnClickListener {
                onAction(ChannelRequestAction.ProfileClicked(data))
            }

            binding.btnPositive.setOnClickListener {
                onAction(ChannelRequestAction.Accept(data))
            }

            binding.btnNegative.setOnClickListener {
                onAction(ChannelRequestAction.Decline(data))
            }
        }

        private fun buildCollabText(data: ChannelRequestUiModel): SpannableString {
            val text = binding.root.resources.getString(R.string.label_user_request_channel_collab, data.username, data.channel.name)
            val sbText = SpannableString(text)
            val start = text.indexOf(data.username)
            val end = start + data.username.length
            if (start > -1 && end <= sbText.length) {
                sbText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                sbText.setSpan(
                    UsernameClickListener(data, contextRef),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return sbText
        }

        private fun buildSubtitle(data: ChannelRequestUiModel): SpannableString {
            val sbText = SpannableString(data.timestamp)
            sbText.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                    itemView.context,
                        R.color.ixdenex_text_color_subtitle_2
                )
                ),
                0,
                data.timestamp.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return sbText
        }

        private inner class UsernameClickListener(
            private val data: ChannelRequestUiModel,
            reference: WeakReference<Context>,
        ) : ContextClickableSpan(reference) {
            override fun onClick(widget: View) {
                onAction(ChannelRequestAction.ProfileClicked(data))
            }
        }
    }
}
