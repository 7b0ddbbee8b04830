/*
 * Base for Groupie view-binding list rows that each show one comment. Subclasses supply the
 * comment and whether it is a top-level comment or a subcomment. bind stores the binding so later
 * callbacks can change the row, and hasBinding tells whether bind has run yet. List diffing relies
 * on getId, a stable Long derived from the comment id, and on hasSameContentAs, which compares the
 * comment fields a row displays.
 */
package com.ixdenex.android.app.ui.screen.comments

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import java.util.UUID

abstract class CommonCommentItem<VB: ViewBinding> : BindableItem<VB>() {
    abstract val comment: Comment
    abstract val commentType: CommentType

    enum class CommentType { COMMENT, SUBCOMMENT }

    /**
     * Set only in bind, so reading it before the first bind throws; code that may run earlier must
     * check hasBinding first.
     */
    open lateinit var binding: VB
    lateinit var callback: CommentActionCallback
    val hasBinding: Boolean
        get() = ::binding.isInitialized

    /**
     * Draws its text in the given color and removes the underline that ClickableSpan adds by
     * default; subclasses decide what a tap does.
     */
    abstract inner class ColoredClickableSpan(val text: String, private val color: Int): ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = color
        }
    }

    /**
     * A UUID-formatted id gives its top 64 bits; any other string is hashed into a name-based
     * UUID, so the same id always maps to the same Long.
     */
    override fun getId(): Long {
        val id = comment.id

        return try {
            UUID.fromString(id).mostSignificantBits
        } catch (e: IllegalArgumentException) {
            // Fallback: Create a UUID from the string's byte representation
            // This ensures the same string always produces the same UUID
            UUID.nameUUIDFromBytes(id.toByteArray()).mostSignificantBits
        }
    }

    /**
     * Liked shows the active icon tinted red, otherwise the default icon tinted a dark text color;
     * the tint is skipped if the view has no context.
     */
    protected fun updateLikeIcon(view: ImageView, liked: Boolean) {
        if (liked) {
            view.setImageResource(R.drawable.ico_primary_like_active)
            view.context?.let {
                view.setColorFilter(ContextCompat.getColor(it, R.color.ixdenex_action_red))
            }
        }
        else {
            view.setImageResource(R.drawable.ic_control_like_default)
            view.context?.let {
                view.setColorFilter(ContextCompat.getColor(it, R.color.ixdenex_text_color_common_dark_3))
            }
        }
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        // Assumes every compared item is a CommonCommentItem; any other item type makes this cast
        // throw.
        val oItem = other as CommonCommentItem<*>
        return comment.isLiked == oItem.comment.isLiked &&
                comment.id == oItem.comment.id &&
                comment.text == oItem.comment.text &&
                comment.originalText == oItem.comment.originalText &&
                comment.seeingOriginal == oItem.comment.seeingOriginal

    }
    
    override fun bind(viewBinding: VB, position: Int) {
        binding = viewBinding
    }
}
