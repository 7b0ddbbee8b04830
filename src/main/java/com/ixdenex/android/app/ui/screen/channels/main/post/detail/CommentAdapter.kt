/*
 * Builds the Groupie rows for a post's comment list and routes every row interaction back to the
 * screen through the constructor lambdas. doWhenCommentsReady is the entry point: it turns each
 * CommentThread into a row whose class depends on who is viewing, wraps top-level comments and
 * their sub-comments in a CommentSection, and pushes the result into the adapter on the main
 * thread. All rows share one CommentActionListener and one ViewBinderHelper. Reply actions record
 * a selected comment, which mentionPrefix and the selection properties expose until clearSelection
 * is called. setLoadingVisible appends or removes a trailing progress row.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.content.Context
import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.ViewBinderHelper
import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback
import com.ixdenex.android.app.ui.screen.comments.CommentActionListener
import com.ixdenex.android.app.ui.screen.comments.CommentItem
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import com.ixdenex.android.app.ui.screen.comments.RemovableCommentItem
import com.ixdenex.android.app.ui.screen.comments.VideoOwnerCommentItem
import com.ixdenex.android.app.util.negativeButton
import com.ixdenex.android.app.util.positiveButton
import com.ixdenex.android.app.util.showDialog
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.user.User
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class CommentAdapter(
    private val context: Context,
    private val onHideSubComments: (comment: Comment) -> Unit,
    private val loadSubComments: (comment: Comment) -> Unit,
    private val loadMoreSubComments: (comment: Comment) -> Unit,
    private val onUserClick: (username: String, user: User?) -> Unit,
    private val onHashtagClick: (hashtag: String) -> Unit,
    private val onReplyComment: (item: CommonCommentItem<*>) -> Unit,
    private val onDeleteComment: (item: CommonCommentItem<*>) -> Unit,
    private val onReportComment: (item: CommonCommentItem<*>) -> Unit,
    private val onToggleLikeComment: (item: Comment) -> Unit,
    private val onLikeCountClick: (comment: Comment) -> Unit
) : GroupAdapter<GroupieViewHolder>() {

    /**
     * A single instance, created on first use, is handed to every row this adapter builds.
     */
    private val viewBinderHelper by lazy {
        ViewBinderHelper()
    }

    /**
     * Id of the comment being replied to. It is set only through selectComment and reset by
     * clearSelection. For a sub-comment row it holds the subcommentId rather than the comment's
     * id.
     */
    var selectedCommentId: String? = null
        private set
    private var selectedComment: Comment? = null
    var selectedCommentItem: CommonCommentItem<*>? = null
        private set

    val mentionPrefix: String?
        get() {
            return selectedComment?.let {
                "@${it.user.username} "
            }
        }

    /**
     * One listener object is shared by all rows. Each callback forwards to the matching
     * constructor lambda, so rows need no reference to the screen itself.
     */
    private val itemSwipeListener by lazy {
        object : CommentActionListener {

            override fun onUsernameClick(view: View, user: User) {
                user.username?.let { onUserClick.invoke(it, user) }
            }

            override fun onReportClick(
                view: View,
                commentItem: CommonCommentItem<*>,
                callback: CommentActionCallback
            ) {
                callback.closeSwipe()
                onReportComment.invoke(commentItem)
            }

            /**
             * Only the mention text is known here, so the user argument is passed as null.
             */
            override fun onMentionClick(view: View, comment: Comment, mention: String) {
                onUserClick.invoke(mention, null)
            }

            override fun onHashtagClick(view: View, comment: Comment, hashtag: String) {
                onHashtagClick.invoke(hashtag)
            }

            override fun onReplyButtonClick(
                view: View,
                commentItem: CommonCommentItem<*>
            ) {
                // The selection is recorded before the reply callback runs, so the handler can
                // already read mentionPrefix and selectedCommentId.
                selectComment(commentItem)
                onReplyComment.invoke(commentItem)
            }

            override fun onReplyClick(
                view: View,
                commentItem: CommonCommentItem<*>,
                callback: CommentActionCallback
            ) {
                selectComment(commentItem)
                callback.closeSwipe()
                onReplyComment.invoke(commentItem)
            }

            override fun onDeleteClick(
                view: View,
                commentItem: CommonCommentItem<*>,
                callback: CommentActionCallback
            ) {
                // Deletion is confirmed first: onDeleteComment runs only from the positive button,
                // and the negative button only dismisses the dialog.
                context.showDialog {
                    setTitle(context.getString(R.string.label_delete_comment_confirmation))

                    positiveButton(context.getString(R.string.label_yes)) {
                        onDeleteComment.invoke(commentItem)
                    }

                    negativeButton(context.getString(R.string.label_no))
                }
            }

            override fun onLikeClick(
                view: View,
                comment: Comment,
                liked: Boolean,
                callback: CommentActionCallback
            ) {
                onToggleLikeComment.invoke(comment)
            }

            override fun onLikesCountClick(view: View, comment: Comment) {
                onLikeCountClick.invoke(comment)
            }

            /**
             * Count changes reported by rows are ignored here.
             */
            override fun onCountChanged(count: Int) = Unit

            override fun onAvatarClick(view: View, user: User) {
                user.username?.let { onUserClick.invoke(it, user) }
            }
        }
    }

    private var loadingVisible = false

    private fun createCommentItems(
        comments: List<CommentThread>,
        originalPosterName: String,
        loggedInUserName: String,
        type: CommonCommentItem.CommentType
    ): List<Group> {
        val listItems = comments.map {
            createThreadItem(it, originalPosterName, loggedInUserName, type)
        }
        return listItems
    }

    private fun createThreadItem(
        it: CommentThread,
        originalPosterName: String,
        loggedInUserName: String,
        type: CommonCommentItem.CommentType
    ): Group {
        // The row class depends on the viewer. With viewer ann, poster bob and comment author cat,
        // the row is a CommentItem. With viewer bob and author cat, it is a VideoOwnerCommentItem.
        // With viewer ann and author ann, it is a RemovableCommentItem. When viewer, poster and
        // author are all the same user, the row also falls to RemovableCommentItem.
        val commentItem = when {
            // Logged-in user is not op and is not comment author
            loggedInUserName != it.comment.user.username && loggedInUserName != originalPosterName -> {
                CommentItem(
                    WeakReference(context),
                    it.comment,
                    type,
                    itemSwipeListener,
                    viewBinderHelper
                )
            }
            // Logged-in user is op and is not comment author
            loggedInUserName == originalPosterName && loggedInUserName != it.comment.user.username -> {
                VideoOwnerCommentItem(
                    WeakReference(context),
                    it.comment,
                    type,
                    itemSwipeListener,
                    viewBinderHelper
                )
            }
            // Logged-in user is comment author
            else -> {
                RemovableCommentItem(
                    WeakReference(context),
                    it.comment,
                    type,
                    itemSwipeListener,
                    viewBinderHelper
                )
            }
        }
        // Only top-level comments get a CommentSection, which holds their loaded sub-comments and
        // whether another page of them exists. Sub-comment rows are returned bare.
        return if (type == CommonCommentItem.CommentType.COMMENT) {
            val subComments = it.subComments.list.toSubCommentItems(originalPosterName, loggedInUserName)
            CommentSection(
                commentItem, subComments, it.subComments.hasNextPage(),
                onHideSubComments,
                loadSubComments,
                loadMoreSubComments
            )
        } else commentItem
    }

    /**
     * Uses the same row-class choice as createThreadItem, but for a lone Comment with no thread.
     * As a COMMENT it becomes a section with no sub-comments and no next page. As a SUBCOMMENT it
     * is the bare row, which the cast in toSubCommentItems depends on.
     */
    private fun createCommentItem(
        it: Comment,
        originalPosterName: String,
        loggedInUserName: String,
        type: CommonCommentItem.CommentType
    ): Group {
        val commentItem = when {
            // Logged-in user is not op and is not comment author
            loggedInUserName != it.user.username && loggedInUserName != originalPosterName -> {
                CommentItem(
                    WeakReference(context),
                    it,
                    type,
                    itemSwipeListener,
                    viewBinderHelper
                )
            }
            // Logged-in user is op and is not comment author
            loggedInUserName == originalPosterName && loggedInUserName != it.user.username -> {
                VideoOwnerCommentItem(
                    WeakReference(context),
                    it,
                    type,
                    itemSwipeListener,
                    viewBinderHelper
                )
            }
            // Logged-in user is comment author
            else -> {
                RemovableCommentItem(
                    WeakReference(context),
                    it,
                    type,
                    itemSwipeListener,
                    viewBinderHelper
                )
            }
        }
        return if (type == CommonCommentItem.CommentType.COMMENT) {
            CommentSection(
                commentItem, emptyList(), false,
                onHideSubComments,
                loadSubComments,
                loadMoreSubComments
            )
        } else commentItem
    }


    /**
     * The whole body runs on Main because it reads and changes adapter contents, so any coroutine
     * may call it. An empty list replaces everything with the empty placeholder. Otherwise the
     * placeholder, if present at position 0, is removed before the new groups are applied.
     */
    suspend fun doWhenCommentsReady(
        authorUsername: String,
        viewingUsername: String,
        comments: List<CommentThread>
    ) {
        withContext(Dispatchers.Main) {
            if (comments.isEmpty()) {
                clear()
                add(EmptyCommentsItem())
            } else {
                // Remove empty placeholder item
                if (itemCount > 0) (getItem<Item<*>>(0) as? EmptyCommentsItem)?.let { remove(it) }
                // Create comment items
                val listItems = withContext(Dispatchers.Default) {
                    // Row objects are built on the Default dispatcher, and the adapter is touched
                    // again only after switching back to Main.
                    createCommentItems(
                        comments,
                        authorUsername,
                        viewingUsername,
                        CommonCommentItem.CommentType.COMMENT
                    )
                }
                // Add comment items to adapter
                withContext(Dispatchers.Main) {
                    // Groupie's update diffs the given groups against the current ones, so the
                    // full list of threads is passed each time, not only new ones.
                    update(listItems)
                }
            }
        }
    }

    /**
     * Clears all three selection fields together, so mentionPrefix becomes null again.
     */
    fun clearSelection() {
        selectedCommentId = null
        selectedComment = null
        selectedCommentItem = null
    }

    /**
     * Each true call appends one ProgressBarItem at the end. A false call removes the last row
     * only if it is a ProgressBarItem, so a spinner that is no longer last stays in place.
     */
    fun setLoadingVisible(visible: Boolean) {
        loadingVisible = visible
        if (visible) {
            add(ProgressBarItem())
        } else {
            val position = itemCount - 1
            // Nothing is examined when the adapter is empty. Only a ProgressBarItem at the computed position is
            // acted on. An IndexOutOfBoundsException is only printed, not rethrown.
            if (position >= 0) {
                try {
                    (getItem<Item<*>>(position) as? ProgressBarItem)?.let { removeGroupAtAdapterPosition(position) }
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * For a sub-comment shown as a SUBCOMMENT row, the subcommentId is selected. A sub-comment
     * shown in any other row type, or a top-level comment, is selected by its id. The comment
     * itself and the row are stored alongside the id.
     */
    fun selectComment(commentItem: CommonCommentItem<*>): String {
        val item = if (commentItem.comment.isSubComment() &&
            commentItem.commentType == CommonCommentItem.CommentType.SUBCOMMENT
        ) {
            commentItem.comment.subcommentId to commentItem.comment
        } else {
            commentItem.comment.id to commentItem.comment
        }
        selectedComment = item.second
        selectedCommentId = item.first
        selectedCommentItem = commentItem
        // A missing id is returned as an empty string instead of null.
        return item.first.orEmpty()
    }

    /**
     * Converts a thread's loaded sub-comments into rows, keeping their order. The cast holds
     * because createCommentItem returns the bare row, never a CommentSection, when the type is
     * SUBCOMMENT.
     */
    fun List<Comment>.toSubCommentItems(
        authorUsername: String,
        viewingUsername: String
    ): List<CommonCommentItem<*>> {
        val items = mutableListOf<CommonCommentItem<*>>()
        forEachIndexed { index, commentThread ->
            items.add(createCommentItem(commentThread, authorUsername, viewingUsername, CommonCommentItem.CommentType.SUBCOMMENT) as CommonCommentItem<*>)
        }
        return items
    }
}
