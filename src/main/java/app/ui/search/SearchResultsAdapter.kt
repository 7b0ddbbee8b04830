/*
 * RecyclerView adapter that shows either user mentions or hashtags, never both at once. The filter
 * field controls the item count and the view type of every row, and onBindViewHolder picks the
 * list that matches the holder's class. Callers set filter and the lists and then notify the
 * adapter themselves, because these plain properties do not trigger a refresh.
 */
package app.ui.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter.Search
import app.ui.binding.ListItemChannelUserBinding
import app.ui.binding.SearchHashtagItemBinding
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User

class SearchResultsAdapter : RecyclerView.Adapter<SearchResultsAdapter.BaseViewHolder<*>>() {

    var listener: SearchActionListener? = null
    var mentionList: ArrayList<User> = arrayListOf()
    var hashtagList: ArrayList<Hashtag> = arrayListOf()
    /**
     * NONE gives zero rows, so with the default value nothing is shown.
     */
    var filter = Search.NONE

    inner class MentionViewHolder(private val binding: ListItemChannelUserBinding) :
        BaseViewHolder<User>(binding.root) {
        @SuppressLint("SetTextI18n")
        override fun bind(data: User) {
            // Hide
            binding.actionUser.makeGone()
            view.setOnClickListener { listener?.onUserSelected(data) }
            binding.deleteUser.makeGone()
            binding.imageUserProfile.loadProfileImage(data.imageUrl)
            binding.usernameLabel.text = "@${data.username}"
            binding.displayNameLabel.text =
                if (data.name.isNullOrEmpty()) data.username else data.name
        }
    }

    inner class HashtagViewHolder(private val binding: SearchHashtagItemBinding) :
        BaseViewHolder<Hashtag>(binding.root) {
        override fun bind(data: Hashtag) {
            binding.labelHashtag.text = "#${data.name}"
            val count = data.ixdenexCount
            // Counts of 0 through 9 show a fixed label, while 10 or more insert the number into
            // the formatted string. For example, 9 shows the label and 10 shows the formatted
            // "10".
            if (count < 10) {
                binding.labelHashtagCount.text = itemView.context.getText(R.string.label_less_than_ten_hashtags)
            } else {
                binding.labelHashtagCount.text = String.format(
                    itemView.context.getString(R.string.value_lomotifs_cap), count.toString())
            }
            binding.iconHashtag.loadImage(data.thumbnailUrl, placeholder = R.drawable.ic_placeholder_hashtag,
                error = R.drawable.ic_placeholder_hashtag)
            view.setOnClickListener { listener?.onHashtagSelected(data) }
            binding.deleteHashtag.makeGone()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        if (holder is HashtagViewHolder) {
            val hashtag = hashtagList[position]
            holder.bind(hashtag)
        } else if (holder is MentionViewHolder) {
            val mention = mentionList[position]
            holder.bind(mention)
        }
    }

    /**
     * viewType is the filter ordinal. Any value other than MENTION or HASHTAG gets a plain holder
     * on the user layout, which is never bound because getItemCount is then 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == Search.MENTION.ordinal) {
            val binding = ListItemChannelUserBinding.inflate(inflater, parent, false)
            MentionViewHolder(binding)
        } else if (viewType == Search.HASHTAG.ordinal) {
            val binding = SearchHashtagItemBinding.inflate(inflater, parent, false)
            HashtagViewHolder(binding)
        } else {
            val view = inflater.inflate(R.layout.list_item_channel_user, parent, false)
            BaseViewHolder<Any>(view)
        }
    }

    interface SearchActionListener {
        fun onHashtagSelected(data: Hashtag)
        fun onUserSelected(data: User)
    }

    /**
     * The count follows only the list selected by filter. The other list may hold items that are
     * not shown.
     */
    override fun getItemCount(): Int {
        return when (filter) {
            Search.MENTION -> {
                mentionList.size
            }
            Search.HASHTAG -> {
                hashtagList.size
            }
            else -> 0
        }
    }

    /**
     * Every position gets the same type, so all rows switch together when filter changes.
     */
    override fun getItemViewType(position: Int): Int {
        return filter.ordinal
    }


    open class BaseViewHolder<T>(view: View) : ui.BaseViewHolder<T>(view){}
}
