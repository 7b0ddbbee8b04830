/*
 * Binds one row of a threaded comment list to a Comment and routes every tap to a
 * CommentActionListener. bind fills the avatar, username, timestamp and like count, and colours
 * hashtags and mentions with clickable spans. The callback built in init is handed to the listener
 * with like, reply and report taps; it changes the like count and icon when a request starts and
 * undoes the change if it fails. Both that callback and the see-original button mutate the shared
 * comment in place, and the button then calls bind again to redraw.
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
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.ViewBinderHelper
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.comments.Comment
import app.ui.binding.ItemCommentBinding
import java.lang.ref.WeakReference

class CommentItem(
    private val contextRef: WeakReference<Context>,
    data: Comment,
    override val commentType: CommonCommentItem.CommentType,
    private var actionListener: CommentActionListener,
    private val viewBinderHelper: ViewBinderHelper
) : CommonCommentItem<ItemCommentBinding>() {

    /**
     * Mutable because the like callback and the see-original toggle change its fields directly,
     * and later binds read those changed values.
     */
    override var comment = data

    // Updates the like button and count as a like or unlike request progresses
    init {
        // Most callback methods use binding without checking hasBinding, so they expect the row to
        // be bound when they run; only closeSwipe checks first.
        callback = object : CommentActionCallback {
            override fun onLikeSucceeded() {
                // The count and icon were already changed in onLikeStarted, so success only
                // re-enables the icon that the start disabled.
                binding.iconLike.isEnabled = true
            }

            override fun onUnlikeSucceeded() {
                binding.iconLike.isEnabled = true
            }

            override fun closeSwipe() {
                if (hasBinding) {
                    binding.swipeLayout.close(true)
                }
            }

            override fun onLikeStarted() {
                binding.iconLike.isEnabled = false
                // Example: with 4 likes, onLikeStarted shows 5 and a liked icon before the request
                // finishes; if onLikeFailed follows, the count drops back to 4 and the icon
                // returns to unliked.
                comment.likesCount = comment.likesCount + 1
                binding.labelLikeCount.text = comment.likesCount.toString()
                comment.isLiked = true
                updateLikeIcon(binding.iconLike, true)
            }

            override fun onUnlikeFailed() {
                binding.iconLike.isEnabled = true
                // Reverses onUnlikeStarted: an unlike from 5 shows 4, and this failure path puts
                // it back to 5 and liked.
                comment.likesCount = comment.likesCount + 1
                binding.labelLikeCount.text = comment.likesCount.toString()
                comment.isLiked = true
                updateLikeIcon(binding.iconLike, true)
            }

            override fun onUnlikeStarted() {
                binding.iconLike.isEnabled = false
                comment.likesCount = comment.likesCount - 1
                binding.labelLikeCount.text = comment.likesCount.toString()
                comment.isLiked = false
                updateLikeIcon(binding.iconLike, false)
            }

            override fun onLikeFailed() {
                binding.iconLike.isEnabled = true
                comment.likesCount = comment.likesCount - 1
                binding.labelLikeCount.text = comment.likesCount.toString()
                comment.isLiked = false
                updateLikeIcon(binding.iconLike, false)
            }
        }
    }

    override fun bind(viewBinding: ItemCommentBinding, position: Int) {
        super.bind(viewBinding, position)
        binding.apply {
            val context = root.context
            // Each bind starts with the swipe closed, without animation.
            swipeLayout.close(false)

            val whiteAlpha = 1f
            val halfAlpha = 0.5f

            // A comment still being posted is drawn at half opacity, and its reply and report
            // buttons stay disabled until a later bind sees posting false.
            if (comment.posting) {
                root.alpha = halfAlpha
                buttonReply.isEnabled = false
                replyButton.isEnabled = false
                reportButton.isEnabled = false

            } else {
                root.alpha = whiteAlpha

                buttonReply.isEnabled = true
                replyButton.isEnabled = true
                reportButton.isEnabled = true
            }
            // Original layout
            val originalText = comment.originalText ?: ""
            // A null original text counts as empty, so the original section is shown only when
            // there is some original text.
            if (originalText.isNotEmpty()) {
                makeVisible(binding.originalLayout)
            } else {
                makeGone(binding.originalLayout)
            }
            // The label names the text that a tap would switch to, so while the original is shown
            // the button offers the translation.
            buttonSeeOriginal.text = if (comment.seeingOriginal) {
                context.resources.getString(R.string.label_see_translate)
            } else {
                context.resources.getString(R.string.label_see_original)
            }

            // Set image
            imageUserProfile.loadProfileImage(comment.user.imageUrl)
            imageUserProfile.setClickListener {
                actionListener.onAvatarClick(it, comment.user)
            }

            // Set username
            labelUsername.text = comment.user?.username
            labelUsername.setClickListener {
                actionListener.onUsernameClick(
                    it,
                    comment.user
                )
            }

            // Set comment
            val text = if (comment.seeingOriginal) originalText else comment.text
            val hashtags = text.extractHashtags()
            val mentions = text.extractMentions()

            val spannableString = SpannableString(text)
            var lastInsertedIndex = 0
            for (hashtag in hashtags) {
                // Searching from the end of the previous match sends repeated tags to successive
                // occurrences. For "#a x #a" the second "#a" is found at index 5, not 0. The
                // colour span and the click span cover the same range.
                val hashtagIndex = text.indexOf(hashtag, lastInsertedIndex)
                lastInsertedIndex = hashtagIndex + hashtag.length

                spannableString.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.gold)),
                    hashtagIndex,
                    lastInsertedIndex,
                    0
                )
                spannableString.setSpan(
                    TagClickableSpan(
                        hashtag,
                        context.resources.getColor(R.color.gold)
                    ),
                    hashtagIndex,
                    lastInsertedIndex,
                    0
                )
            }

            // Reset so mentions are searched from the start of the text, independently of where
            // the hashtags were found.
            lastInsertedIndex = 0
            for (mention in mentions) {
                val mentionIndex = text.indexOf(mention, lastInsertedIndex)
                lastInsertedIndex = mentionIndex + mention.length

                spannableString.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.gold)),
                    mentionIndex,
                    lastInsertedIndex,
                    0
                )
                spannableString.setSpan(
                    MentionClickableSpan(
                        mention,
                        context.resources.getColor(R.color.gold)
                    ),
                    mentionIndex,
                    lastInsertedIndex,
                    0
                )
            }
            textUserComment.text = spannableString
            // Without LinkMovementMethod the TextView would not deliver taps to the clickable
            // spans.
            textUserComment.movementMethod = LinkMovementMethod.getInstance()

            // Set timestamp
            labelTimestamp.text = formatTimeAgoFromContext(
                contextRef,
                comment.created,
                false
            )

            // Set like section
            labelLikeCount.text = comment.likesCount.toString()
            labelLikeCount.setClickListener {
                actionListener.onLikesCountClick(it, comment)
            }
            iconLike.let {
                updateLikeIcon(it, comment.isLiked)
                // The current isLiked value is passed so the listener can tell a like from an
                // unlike, and the callback lets it report start, success and failure back to this
                // row.
                it.setClickListener { v ->
                    actionListener.onLikeClick(
                        v,
                        comment,
                        comment.isLiked,
                        callback
                    )
                }
            }

            // This flips which text is shown and redraws this row with the other text and label.
            buttonSeeOriginal.setClickListener {
                // Flipping the flag alone would not change the screen; the rebind redraws the
                // text, spans and button label from the new state.
                comment.seeingOriginal = !comment.seeingOriginal
                bind(binding, position)
            }

            replyButton.setClickListener {
                actionListener.onReplyClick(it, this@CommentItem, callback)
            }

            buttonReply.setClickListener {
                actionListener.onReplyButtonClick(it, this@CommentItem)
            }

            reportButton.setClickListener {
                actionListener.onReportClick(it, this@CommentItem, callback)
            }

            // Swiping to reveal the action buttons is allowed only when a user is logged in and
            // that user has a username; in every other case dragging is locked.
            if (isUserLoggedIn()) {
                val user = getCurrentUser()
                if (user?.username != null) {
                    // Allow swiping of the item to show the buttons
                    swipeLayout.setLockDrag(false)
                } else {
                    swipeLayout.setLockDrag(true)
                }
            } else {
                swipeLayout.setLockDrag(true)
            }

            // The helper is keyed by the comment id, so swipe state follows the comment rather
            // than the row position.
            viewBinderHelper.bind(swipeLayout, comment.id)
        }
    }

    override fun initializeViewBinding(view: View): ItemCommentBinding {
        return ItemCommentBinding.bind(view)
    }

    override fun getLayout(): Int {
        // The when covers COMMENT and SUBCOMMENT, and each selects its own threaded layout.
        return when (commentType) {
            CommonCommentItem.CommentType.COMMENT -> R.layout.list_item_threaded_comment
            CommonCommentItem.CommentType.SUBCOMMENT -> R.layout.list_item_threaded_subcomment
        }
    }

    inner class TagClickableSpan : ColoredClickableSpan {
        private val tag: String

        constructor(text: String, color: Int) : super(text, color) {
            this.tag = text
        }

        /**
         * substring(1) drops the first character, so a tag "#news" reaches the listener as "news".
         */
        override fun onClick(widget: View) {
            actionListener.onHashtagClick(
                widget,
                comment,
                tag.substring(1)
            )
        }
    }

    inner class MentionClickableSpan : ColoredClickableSpan {
        constructor(text: String, color: Int) : super(text, color)

        override fun onClick(widget: View) {
            // As with hashtags, the first character is dropped, so "@someone" is passed on as
            // "someone".
            actionListener.onMentionClick(
                widget,
                comment,
                text.substring(1)
            )
        }
    }
}
