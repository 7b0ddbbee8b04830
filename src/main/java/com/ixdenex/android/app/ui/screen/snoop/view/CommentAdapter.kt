package com.ixdenex.android.app.ui.screen.snoop.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.model.pojo.Comment
import com.ixdenex.android.app.model.pojo.User
import java.lang.ref.WeakReference

/**
 * The comments of one challenge entry ([entryId]), oldest first, under an "earlier comments" row
 * while [hasHeader] (more pages on the server). Taps on a comment go to the [listener]; the single
 * entry screen's adapter (second constructor) reports to its [CommentActionListener] instead.
 */
class CommentAdapter(val entryId: String?, private val listener: CommentListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** [commentMenus]: a long press on a posted comment opens its menu. */
    constructor(commentMenus: Boolean, context: WeakReference<Context>) : this(null, null) {
        this.commentMenus = commentMenus
    }

    /** What the single entry screen's comment list reports. */
    interface CommentActionListener {
        fun onCommentMenuClicked(anchor: View, comment: Comment, postId: String?)

        /** The "earlier comments" row was tapped. */
        fun onAddCommentClicked(anchor: View, postId: String?)

        fun onCommentRetryMenuClicked(anchor: View, comment: Comment, postId: String?)
    }

    private var commentMenus = false
    private var actionListener: CommentActionListener? = null

    fun setCommentActionListener(listener: CommentActionListener?) {
        actionListener = listener
    }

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

    fun clearComments() {
        comments.clear()
    }

    fun addComments(list: List<Comment>?) {
        list?.let { comments.addAll(it) }
    }

    fun isEmpty(): Boolean = comments.isEmpty()

    /** The listed comment (the same one, or the one of its id) replaced by [comment]: its index, -1 when not listed. */
    fun updateComment(comment: Comment): Int {
        val index = comments.indexOfFirst { it === comment || (comment.id != null && it.id == comment.id) }
        if (index >= 0) comments[index] = comment
        return index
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
        if (getItemViewType(position) == HEADER) {
            if (actionListener != null) holder.itemView.setOnClickListener { actionListener?.onAddCommentClicked(it, entryId) }
            return
        }
        val comment = comments[position - if (hasHeader) 1 else 0]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.label_comment_username).text = comment.user?.username
        view.findViewById<TextView>(R.id.label_comment_text).text = comment.text
        view.alpha = if (comment.posting || comment.failed) 0.5F else 1F
        view.setOnClickListener { listener?.onCommentClicked(it, comment, entryId) }
        // a comment that failed to post offers its retry menu on a long press
        view.setOnLongClickListener {
            val actions = actionListener
            if (actions != null) {
                if (comment.failed) actions.onCommentRetryMenuClicked(it, comment, entryId)
                else if (commentMenus && !comment.posting) actions.onCommentMenuClicked(it, comment, entryId)
                return@setOnLongClickListener comment.failed || (commentMenus && !comment.posting)
            }
            if (comment.failed) listener?.onCommentLongClicked(it, comment, entryId)
            comment.failed && listener != null
        }
    }

    private companion object {
        const val HEADER = 0
        const val COMMENT = 1
    }
}
