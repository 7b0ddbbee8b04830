/*
 * Shows a static progress-bar row in a Groupie list; bind does nothing because the layout needs no
 * data.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class ProgressBarItem : Item<GroupieViewHolder>() {
  override fun getLayout() = R.layout.list_item_progress_bar

  override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
