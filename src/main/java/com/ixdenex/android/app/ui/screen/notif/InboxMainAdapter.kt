/*
 * Shows inbox items in a RecyclerView list, diffing updates with InboxItemDiffCallback and styling
 * read items differently from unread ones. Each holder binds one item's texts, preview image and
 * read state. A row click reports the message content, or an empty string when it is absent,
 * together with the item's payload to the callback passed in.
 */
package com.ixdenex.android.app.ui.screen.notif

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.databinding.InboxItemBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.StringUtil
import com.ixdenex.android.app.ui.common.widgets.loadImage
import inbox.InboxItem

class InboxMainAdapter(
    private val onItemClicked: (String, Any?) -> Unit
) : ListAdapter<InboxItem, InboxMainAdapter.MessageViewHolder>(InboxItemDiffCallback.create()) {
    inner class MessageViewHolder(
        private val binding: InboxItemBinding,
        private val onItemClicked: (String, Any?) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun handleItemClick(data: InboxItem, view: View) {
            // A missing message becomes an empty string, since the callback takes a non-null
            // String.
            val target = data.message?.content.orEmpty()
            onItemClicked(target, data.payload)
        }

        fun bind(data: InboxItem) = with(binding) {
            tvTimeAgo.text = "${data.timeAgo} "
            tvNotificationTitle.text = data.title
            tvMessage.text = data.message?.content

            // Keeps the bound item on the row under tag_data, and rebinding a recycled row
            // overwrites it.
            itemView.setTag(R.id.tag_data, data)
            itemView.setOnClickListener { handleItemClick(data, it) }

            // Null or empty URLs hide the preview, but loadImage is still called with them.
            imageMessagePreview.visibility = if (StringUtil.isNullOrEmpty(data.imageUrl)) View.GONE else View.VISIBLE
            imageMessagePreview.loadImage(data.imageUrl)

            // Read items are shown dimmed and without the unread marker
            ivUnreadFlag.visibility = if (data.isRead) View.INVISIBLE else View.VISIBLE
            tvTimeAgo.typeface = if (data.isRead) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
            tvMessage.alpha = if (data.isRead) 0.5f else 1f
        }
    }

    /**
     * Forwards to the constructor callback, and every holder receives this same lambda.
     */
    private val onItemClick = { message: String, data: Any? ->
        onItemClicked(message, data)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MessageViewHolder {
        val binding = InboxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MessageViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
