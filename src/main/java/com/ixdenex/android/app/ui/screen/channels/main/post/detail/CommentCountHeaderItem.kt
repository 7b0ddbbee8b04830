/*
 * Renders the comment-count header row in a Groupie list: the localized comments title in bold,
 * then a space and the count.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import com.ixdenex.android.R
import app.ui.binding.CommentHeaderBinding

class CommentCountHeaderItem(private val commentCount: Int) : BindableItem<CommentHeaderBinding>() {
  override fun getLayout() = R.layout.list_item_comment_count_header

  override fun initializeViewBinding(itemView: View) = CommentHeaderBinding.bind(itemView)

  override fun bind(binding: CommentHeaderBinding, position: Int) {
    binding.tvCommentHeader.text = SpannableStringBuilder()
      .run {
        // start is taken before appending, so the bold span covers only the title.
        // SPAN_INCLUSIVE_EXCLUSIVE keeps text appended at the end out of it, so for 12 comments
        // the title is bold and " 12" stays regular.
        val start = length
        append(binding.root.context.getString(R.string.title_comments))
        setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        append(" ")
        append(commentCount.toString())
        // The builder is copied into an immutable SpannedString before being set as the text.
        SpannedString(this)
      }
  }
}
