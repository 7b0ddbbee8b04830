/*
 * Shows one comment or subcomment row that a logged-in user can swipe open to reach a delete
 * button. bind fills in the avatar, name, text, time, like count and buttons from the mutable
 * comment, turns hashtags and mentions into colored clickable spans, and sends every tap to
 * actionListener. Like and unlike progress comes back through the callback built in init, which
 * edits the comment and the bound views in place, so its methods that touch binding need bind to
 * have run first. The swipe state of each row is tracked by viewBinderHelper, keyed by comment id.
 */
package com.ixdenex.android.app.ui.screen.comments

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatTimeAgoFromContext
import com.ixdenex.android.app.data.util.logError
import com.ixdenex.android.app.data.util.extractHashtags
import com.ixdenex.android.app.data.util.extractMentions
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickAction
import com.ixdenex.android.app.ui.common.widgets.ViewBinderHelper
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.comments.Comment
import app.ui.binding.CommentItemBinding
import java.lang.ref.WeakReference

class RemovableCommentItem(
    private val contextRef: WeakReference<Context>,
    private var data: Comment,
    override val commentType: CommonCommentItem.CommentType,
    private var actionListener: CommentActionListener,
    private val viewBinderHelper: ViewBinderHelper
) : CommonCommentItem<CommentItemBinding>(){
    override val comment: Comment
        get() = data

    override fun initializeViewBinding(view: View): CommentItemBinding = CommentItemBinding.bind(view)

    init {
        // Passed to the listener with like, reply and delete taps. The started handlers disable
        // the icon and change the count by one right away, for example 4 becomes 5 with isLiked
        // true on onLikeStarted; success re-enables the icon and redraws from the comment, while
        // cancel and failure only re-enable it.
        callback = object : CommentActionCallback {
            override fun onLikeStarted() {
                binding.iconLike.isEnabled = false
                comment.likesCount += 1
                binding.labelLikeCount.text = "${comment.likesCount}"
                comment.isLiked = true
                updateLikeIcon(binding.iconLike, true)
            }

            override fun onLikeCancelled() {
                binding.iconLike.isEnabled = true
            }

            override fun onLikeFailed() {
                binding.iconLike.isEnabled = true
            }

            override fun onLikeSucceeded() {
                binding.iconLike.isEnabled = true
                binding.labelLikeCount.text = "${comment.likesCount}"
                comment.isLiked = true
                updateLikeIcon(binding.iconLike, true)
            }

            override fun onUnlikeStarted() {
                binding.iconLike.isEnabled = false
                comment.likesCount -= 1
                binding.labelLikeCount.text = "${comment.likesCount}"
                comment.isLiked = false
                updateLikeIcon(binding.iconLike, false)
            }

            override fun onUnlikeSucceeded() {
                binding.iconLike.isEnabled = true
                binding.labelLikeCount.text = "${comment.likesCount}"
                comment.isLiked = false
                updateLikeIcon(binding.iconLike, false)
            }

            // Guarded by hasBinding because, unlike the other handlers, it may be called before
            // any bind.
            override fun closeSwipe() {
                if (hasBinding) {
                    binding.root.close(true)
                }
            }

        }
    }

    override fun bind(viewBinding: CommentItemBinding, position: Int) {
        super.bind(viewBinding, position)
        val context = binding.root.context

        // Closes without animation so a recycled row does not keep the open swipe state of the
        // comment it showed before.
        binding.root.close(false)

        // A comment that is still being posted is drawn half transparent, and both reply controls
        // stay disabled until it is rebound with posting false.
        if (comment.posting) {
            binding.root.alpha = 0.5f
            binding.buttonReply.isEnabled = false
            binding.replyButton.isEnabled = false
        } else {
            binding.root.alpha = 1f
            binding.buttonReply.isEnabled = true
            binding.replyButton.isEnabled = true
        }

        val originalText: String?

        if (comment.originalText != null) {
            binding.originalLayout.makeVisible()
            originalText = comment.originalText
        } else {
            binding.originalLayout.visibility = View.GONE
            originalText = null
        }

        binding.imageUserProfile.let { imageUserProfile ->
            comment.user.imageUrl?.let {
                loadProfileImage(imageUserProfile, it)
            }

            imageUserProfile.setClickAction {
                actionListener.onAvatarClick(it, comment.user)
            }
        }

        binding.labelUsername.let { labelUsername ->
            comment.user.username?.let { username ->
                labelUsername.text = username
            }

            labelUsername.setClickAction {
                actionListener.onUsernameClick(it, comment.user)
            }
        }

        // When seeingOriginal is set but there is no original text, the row shows an empty
        // comment.
        val commentString = if (comment.seeingOriginal) {
            originalText ?: ""
        } else {
            comment.text
        }

        // index moves forward after each match so a tag that appears twice gets its own occurrence
        // each time; for "#a x #a" with tags [#a, #a], the first span covers 0 to 2 and the search
        // then resumes at 2, finding 5. This needs the extracted list to be in text order.
        var index = 0
        var startIndex: Int

        val hashtags = commentString.extractHashtags()
        val mentions = commentString.extractMentions()

        val spannableString = SpannableString(commentString).also { spannable ->
            var target: String

            hashtags.forEach {
                target = it
                startIndex = commentString.indexOf(target, index, ignoreCase = false)
                index = startIndex + target.length

                // Each tag receives both a plain color span and a clickable HashtagSpan over the
                // same range.
                spannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.gold)), startIndex, index, 0)
                spannable.setSpan(HashtagSpan(target, context.resources.getColor(R.color.gold)), startIndex, index, 0)
            }

            // Mentions are searched separately from the start of the text, so their positions do
            // not depend on where the hashtags were found.
            index = 0
            mentions.forEach {
                target = it
                startIndex = commentString.indexOf(target, index, ignoreCase = false)
                index = startIndex + target.length

                spannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.gold)), startIndex, index, 0)
                spannable.setSpan(MentionSpan(target, context.resources.getColor(R.color.gold)), startIndex, index, 0)
            }
        }

        binding.textUserComment.let { textUserComment ->
            textUserComment.text = spannableString
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
            textUserComment.movementMethod = LinkMovementMethod.getInstance()
        }

        binding.labelTimestamp.let { labelTimestamp ->
            labelTimestamp.text = formatTimeAgoFromContext(contextRef, comment.created, false)
        }

        binding.labelLikeCount.let { labelLikeCount ->
            labelLikeCount.text = comment.likesCount.toString()
            labelLikeCount.setClickAction {
                actionListener.onLikesCountClick(it, comment)
            }
        }

        binding.buttonSeeOriginal.let { seeOriginaLButton ->
            seeOriginaLButton.setClickAction {
                // Flips between original and translated text and rebinds the same views, which
                // redraws the text, the spans and this button's label.
                comment.seeingOriginal = !comment.seeingOriginal
                bind(binding, position)
            }
            // The label names the mode the tap switches to, not the one on screen.
            seeOriginaLButton.text = context.resources.getString(if (comment.seeingOriginal) R.string.label_see_translate else R.string.label_see_original)
        }

        binding.iconLike.let { likeIcon ->
            updateLikeIcon(likeIcon, comment.isLiked)
            likeIcon.setClickAction {
                // Sends the current liked state so the listener can choose like or unlike, and the
                // callback that reports progress back to this row.
                actionListener.onLikeClick(it, comment, comment.isLiked, callback)
            }
        }

        binding.buttonReply.setClickAction { view ->
            actionListener.onReplyButtonClick(view, this)
        }

        binding.replyButton.setClickAction { view ->
            actionListener.onReplyClick(view, this, callback)
        }

        // Logged-out users get a locked drag, so the delete button cannot be revealed, and no
        // delete listener is set for them.
        if (isUserLoggedIn()) {
            binding.root.setLockDrag(false)
            logError("setting delete button listener")
            binding.deleteButton.setClickAction { view ->
                actionListener.onDeleteClick(view, this, callback)
            }
        } else {
            binding.root.setLockDrag(true)
        }

        // Lets viewBinderHelper keep the open or closed swipe state of this row tied to the
        // comment id across rebinds.
        viewBinderHelper.bind(binding.root, comment.id)
    }

    /**
     * Comments and subcomments use different layouts, chosen from commentType.
     */
    override fun getLayout(): Int {
        return when (commentType) {
            CommentType.COMMENT -> R.layout.list_item_threaded_removable_comment
            CommentType.SUBCOMMENT -> R.layout.list_item_threaded_removable_subcomment
        }
    }

    inner class HashtagSpan(private val tag: String, color: Int) : ColoredClickableSpan(tag, color) {
        override fun onClick(widget: View) {
            // substring(1) drops the leading character, so "#news" is reported as "news".
            actionListener.onHashtagClick(widget, comment, tag.substring(1))
        }
    }

    inner class MentionSpan(mention: String, color: Int) : ColoredClickableSpan(mention, color) {
        override fun onClick(widget: View) {
            // Same as for hashtags: "@user" is reported as "user".
            actionListener.onMentionClick(widget, comment, text.substring(1))
        }
    }
}
