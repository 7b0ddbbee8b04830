package com.ixdenex.android.app.ui.screen.snoop.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.model.pojo.Comment
import com.ixdenex.android.app.model.pojo.User

/**
 * The comments of one challenge entry ([entryId]), oldest first, under an "earlier comments" row
 * while [hasHeader] (more pages on the server). Taps on a comment go to the [listener].
 */
class CommentAdapter(val entryId: String?, private val listener: CommentListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What a challenge entry's comment list and its comment field report. */
    interface CommentListener {
        fun onCommentClicked(view: View, comment: Comment, entryId: String?)

        fun onCommentLongClicked(view: View, comment: Comment, entryId: String?)

        fun onMentionClicked(view: View, username: String)

        fun onTagClicked(tag: String)

        fun onTextChanged(text: String)

        fun onUserSelected(user: User)

        fun onHashtagSelected(hashtag: String)

        fun onSearchQueried(query: String)
    }

    private val comments = ArrayList<Comment>()

    @get:JvmName("hasHeader")
    var hasHeader = false

    /** The comments in place of those listed. */
    fun setComments(list: List<Comment>?) {
        comments.clear()
        list?.let { comments.addAll(it) }
    }

    /** An earlier page: listed before the comments already shown. */
    fun appendComments(list: List<Comment>?) {
        list?.let { comments.addAll(0, it) }
    }

    fun addComment(comment: Comment) {
        comments.add(comment)
    }

    fun removeComment(comment: Comment) {
        comments.remove(comment)
    }

    /** The comment's index among the comments (-1 when not listed). */
    fun indexOfComment(comment: Comment): Int = comments.indexOf(comment)

    /** The comment's adapter position (after the header row). */
    fun positionOf(comment: Comment): Int = indexOfComment(comment) + if (hasHeader) 1 else 0

    override fun getItemCount(): Int = comments.size + if (hasHeader) 1 else 0

    override fun getItemViewType(position: Int): Int = if (hasHeader && position == 0) HEADER else COMMENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == HEADER) R.layout.list_item_snoop_comment_header else R.layout.list_item_snoop_comment
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == HEADER) return
        val comment = comments[position - if (hasHeader) 1 else 0]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.label_comment_username).text = comment.user?.username
        view.findViewById<TextView>(R.id.label_comment_text).text = comment.text
        view.alpha = if (comment.posting || comment.failed) 0.5F else 1F
        view.setOnClickListener { listener?.onCommentClicked(it, comment, entryId) }
        // a comment that failed to post offers its retry menu on a long press
        view.setOnLongClickListener {
            if (comment.failed) listener?.onCommentLongClicked(it, comment, entryId)
            comment.failed && listener != null
        }
    }

    private companion object {
        const val HEADER = 0
        const val COMMENT = 1
    }
}
