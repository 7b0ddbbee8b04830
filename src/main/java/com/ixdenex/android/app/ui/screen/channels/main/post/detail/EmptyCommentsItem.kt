/*
 * Turns the shared error-view layout into an empty-comments row. It hides the icon, header and
 * action and shows only the no-comments message, with 48 dp of bottom padding.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.view.View
import android.view.ViewGroup
import com.xwray.groupie.viewbinding.BindableItem
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import app.ui.binding.ErrorViewBinding

class EmptyCommentsItem : BindableItem<ErrorViewBinding>() {
  override fun getLayout() = R.layout.list_item_error_view

  override fun initializeViewBinding(itemView: View) = ErrorViewBinding.bind(itemView)

  override fun bind(binding: ErrorViewBinding, position: Int) {
    with (binding.errorView) {
      val context = binding.root.context
      // 48 dp is converted to pixels for this context before being used as bottom padding.
      val bottomPadding = context.dpToPxByDensityDpi(48)
      val lp = layoutParams as ViewGroup.LayoutParams
      // Only the bottom padding changes; left, top and right keep the layout's values.
      setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
      layoutParams = lp
      // Each visibility is set on every bind, so the row looks the same whatever state the
      // recycled view held before.
      iconDisplay.visibility = View.GONE
      headerLabel.visibility = View.GONE
      actionView.visibility = View.GONE
      messageLabel.text = binding.root.context.getString(R.string.label_no_comments)
      messageLabel.visibility = View.VISIBLE
      visibility = View.VISIBLE
    }
  }
}
