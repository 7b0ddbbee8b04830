/*
 * Shows a single header row that reuses the relative-user list item layout to present favourite
 * hashtags as one comma-separated line. The owner pushes names in through setHashtags, which
 * replaces the stored list and asks the RecyclerView to rebind. onBindViewHolder then hands that
 * list to the one HeaderViewHolder. Taps on the label, display name or image all call the same
 * parameterless callback, so the row never reports which hashtag was tapped.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import app.ui.binding.ListItemRelativeUserBinding
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible

class HashtagsAdapter(private val onHashtagClicked: () -> Unit) :
    RecyclerView.Adapter<HashtagsAdapter.HeaderViewHolder>() {
    private var hashtags = ArrayList<String>()

    /**
     * There is always exactly one row, even when the hashtag list is empty; an empty list only
     * blanks the display-name line.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val binding = ListItemRelativeUserBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HeaderViewHolder(
            binding = binding,
            onHashtagClicked = onHashtagClicked,
        )
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bind(favoriteHashtagLabels = hashtags)
    }

    class HeaderViewHolder(
        private val binding: ListItemRelativeUserBinding,
        val onHashtagClicked: () -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are attached once, when the holder is created, because the callback does not
         * depend on the bound data.
         */
        init {
            binding.labelUsername.setClickListener {
                onHashtagClicked()
            }
            binding.labelDisplayName.setClickListener {
                onHashtagClicked()
            }
            binding.imageUserProfile.setClickListener {
                onHashtagClicked()
            }
        }

        fun bind(favoriteHashtagLabels: List<String>) {
            binding.hashtagIcon.makeVisible()
            binding.imageUserProfile.setImageResource(R.drawable.ic_placeholder_hashtag)

            binding.labelUsername.text = itemView.context.getString(R.string.label_hashtags)
            // For example, ["kotlin", "android"] becomes "#kotlin, #android". An empty list sets
            // null, so no text from an earlier list remains.
            if (favoriteHashtagLabels.isNotEmpty()) {
                binding.labelDisplayName.text =
                    favoriteHashtagLabels.joinToString(", ") { "#$it" }
            } else {
                binding.labelDisplayName.text = null
            }
            binding.actionUserButton.makeGone()
        }
    }

    /**
     * Copies the names into the adapter's own list, so later changes to the caller's list do not
     * show until the next call.
     */
    fun setHashtags(hashNames: List<String>) {
        hashtags.clear()
        hashtags.addAll(hashNames)
        notifyDataSetChanged()
    }
}
