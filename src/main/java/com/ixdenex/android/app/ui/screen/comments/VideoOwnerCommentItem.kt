/*
 * A Groupie row for a comment or reply that draws the author, the text with tappable hashtags and
 * mentions, the time, the likes and the swipe actions, and forwards every tap to
 * CommentActionListener. The CommentActionCallback built once in init goes out with like, reply,
 * delete and report taps. The host calls it back to update the like count and icon before and
 * after a request, and to close the swipe. These updates write into the shared Comment, so a later
 * bind shows the same values.
 */
package com.ixdenex.android.app.ui.screen.comments

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatTimeAgoFromContext
import com.ixdenex.android.app.data.util.extractHashtags
import com.ixdenex.android.app.data.util.extractMentions
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.logError
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.common.widgets.ViewBinderHelper
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem.CommentType
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.comments.Comment
import java.lang.ref.WeakReference
import app.ui.binding.CommentItemBinding
class VideoOwnerCommentItem(
    private val contextRef: WeakReference<Context>,
    data: Comment,
    commentType: CommentType,
    private val actionListener: CommentActionListener,
    private val viewBinderHelper: ViewBinderHelper
) : CommonCommentItem<CommentItemBinding>() {

    /**
     * The same object the callback mutates, so like changes survive rebinding.
     */
    override val comment: Comment = data
    override val commentType: CommentType = commentType

    init {
        // One callback per item, so every tap hands the host the same instance, and it acts on
        // whatever view is bound at call time.
        callback = object : CommentActionCallback {
            override fun onPostSuccess() {
                binding?.iconLike?.isEnabled = true
            }

            // Failure only re-enables the icon. The count and isLiked keep what onLikeStarted or
            // onUnlikeStarted set.
            override fun onPostFailure() {
                binding?.iconLike?.isEnabled = true
            }

            // SubcommentHeaderItem calls this on reply rows when collapsing their thread.
            override fun onSwipeReset() {
                binding?.root?.close(true)
            }

            // Counts the like before the request finishes and disables the icon so repeated taps
            // cannot stack. For example, 4 likes show as 5 straight away.
            override fun onLikeStarted() {
                binding?.iconLike?.isEnabled = false
                comment.apply {
                    likesCount += 1
                    binding?.labelLikeCount?.text = likesCount.toString()
                    isLiked = true
                    updateLikeIcon(binding.iconLike, true)
                }
            }

            // Does not add again. It rewrites the count already raised by onLikeStarted, so 5
            // stays 5.
            override fun onLikeSucceeded() {
                binding?.iconLike?.isEnabled = true
                comment.apply {
                    binding?.labelLikeCount?.text = likesCount.toString()
                    isLiked = true
                    updateLikeIcon(binding.iconLike, true)
                }
            }

            // Mirrors onLikeStarted, so 5 likes show as 4 right away.
            override fun onUnlikeStarted() {
                binding?.iconLike?.isEnabled = false
                comment.apply {
                    likesCount -= 1
                    binding?.labelLikeCount?.text = likesCount.toString()
                    isLiked = false
                    updateLikeIcon(binding.iconLike, false)
                }
            }

            override fun onUnlikeSucceeded() {
                binding?.iconLike?.isEnabled = true
                comment.apply {
                    binding?.labelLikeCount?.text = likesCount.toString()
                    isLiked = false
                    updateLikeIcon(binding.iconLike, false)
                }
            }
        }
    }

    /**
     * One layout per comment type. The when covers both enum values, so it needs no else.
     */
    override fun getLayout(): Int = when (commentType) {
        CommentType.COMMENT -> R.layout.list_item_threaded_video_owner_comment
        CommentType.SUBCOMMENT -> R.layout.list_item_threaded_video_owner_subcomment
    }

    override fun bind(viewBinding: CommentItemBinding, position: Int) {
        super.bind(viewBinding, position)
        binding.apply {
            val context = root.context
            // Closes any swipe left open by the item that used this view before.
            root.close(false)

            // Control the posting state
            if (comment.posting) {
                // A comment still being posted is dimmed and cannot be replied to or reported. The
                // like and delete controls are not changed here.
                root.alpha = 0.5f
                buttonReply.isEnabled = false
                replyButton.isEnabled = false
                reportButton.isEnabled = false
            } else {
                root.alpha = 1f
                buttonReply.isEnabled = true
                replyButton.isEnabled = true
                reportButton.isEnabled = true
            }

            imageUserProfile.loadProfileImage(comment.user.imageUrl)
            imageUserProfile.setOnClickAction { view -> actionListener.onAvatarClick(view, comment.user) }
            labelUsername.text = comment.user?.username
            labelUsername.setOnClickAction { view -> actionListener.onUsernameClick(view, comment.user) }

            // Process hashtags and mentions
            val message = comment.text
            val hashtags = message.extractHashtags()
            val mentions = message.extractMentions()

            // Initialize a new SpannableString with the comment text
            val spannableString = SpannableString(message)
            // Each search starts after the previous match, so a repeated tag marks its next
            // occurrence. For example, in "#a hi #a" the first tag spans 0 to 2, and the search
            // then resumes at 2 and finds the second at 6 to 8.
            var index = 0
            // Find the position of each hashtag, then color it and make it clickable
            for (hashtag in hashtags) {
                index = message.indexOf(hashtag, index)
                val startPosition = index
                val endPosition = startPosition + hashtag.length

                //set text color
                spannableString.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.gold)),
                    startPosition,
                    endPosition,
                    0
                )

                //Set a ClickableSpan to the startPosition and endPosition
                spannableString.setSpan(
                    HashtagSpan(
                        hashtag, context.resources.getColor(R.color.gold)
                    ), startPosition, endPosition, 0
                )
                index = endPosition
            }

            // Mentions are searched from the start again, independent of where the hashtag search
            // ended.
            index = 0
            for (mention in mentions) {
                index = message.indexOf(mention, index)
                val startPosition = index
                val endPosition = startPosition + mention.length

                //set text color
                spannableString.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.gold)),
                    startPosition,
                    endPosition,
                    0
                )

                //Set a ClickableSpan to the startPosition and endPosition
                spannableString.setSpan(
                    MentionSpan(
                        mention, context.resources.getColor(R.color.gold)
                    ), startPosition, endPosition, 0
                )
                index = endPosition
            }

            // LinkMovementMethod makes the clickable spans respond to taps
            textUserComment.apply {
                text = spannableString
                movementMethod = LinkMovementMethod.getInstance()
            }
            // Uses the item's weak context reference rather than the view's context.
            labelTimestamp.text = formatTimeAgoFromContext(
                contextRef,
                comment.created,
                false
            )
            labelLikeCount.apply {
                text = comment.likesCount.toString()
                setOnClickAction { v -> actionListener.onLikesCountClick(v, comment) }
            }

            iconLike.apply {
                updateLikeIcon(iconLike, comment.isLiked)
                // isLiked is read when the tap happens, so the listener gets the state before the
                // toggle and answers through callback.
                setOnClickAction { v -> actionListener.onLikeClick(v, comment, comment.isLiked, callback) }
            }

            // There are two reply controls. This one sends the callback, and buttonReply below
            // does not.
            replyButton.setOnClickAction { view -> actionListener.onReplyClick(view, this@VideoOwnerCommentItem, callback) }
            buttonReply.setOnClickAction { view -> actionListener.onReplyButtonClick(view, this@VideoOwnerCommentItem) }

            reportButton.setOnClickAction { view -> actionListener.onReportClick(view, this@VideoOwnerCommentItem, callback) }

            // Two login checks each set the drag lock, and the second one decides the final state.
            // Dragging stays unlocked only if UserAuth has a user with an id. The delete listener,
            // though, depends only on the first check.
            if (isUserLoggedIn()) {
                root.setLockDrag(false)
                logError("setting delete button listener")
                deleteButton.setOnClickAction { view -> actionListener.onDeleteClick(view, this@VideoOwnerCommentItem, callback) }
            } else {
                root.setLockDrag(true)
            }
            if (UserAuth.isLoggedIn()) {
                val owner = UserAuth.getIxdenexUser()
                if (owner?.id == null) {
                    root.setLockDrag(true)
                } else {
                    root.setLockDrag(false)
                }
            } else {
                binding?.root?.setLockDrag(true)
            }
            viewBinderHelper.bind(root, comment.id)
        }
    }

    override fun initializeViewBinding(view: View): CommentItemBinding = CommentItemBinding.bind(view)

    inner class HashtagSpan(private val t: String, color: Int) : ColoredClickableSpan(t, color) {
        override fun onClick(widget: View) {
            // Drops the tag's first character before reporting it, so "#cats" would report "cats".
            actionListener.onHashtagClick(widget, comment, t.substring(1))
        }
    }

    inner class MentionSpan(mention: String, color: Int) : ColoredClickableSpan(mention, color) {
        override fun onClick(widget: View) {
            // Reports the span's text without its first character.
            actionListener.onMentionClick(widget, comment, text.substring(1))
        }
    }
}
