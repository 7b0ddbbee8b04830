package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.R
import com.xwray.groupie.GroupieViewHolder as AdapterItem
import com.xwray.groupie.Item as BaseViewHolderItem

class ProgressBarItem : BaseViewHolderItem<AdapterItem>() {
  override fun getLayout() = R.layout.list_item_progress_bar

  /**
   * There is nothing to bind, because the layout alone shows progress.
   */
  override fun bind(viewHolder: AdapterItem, position: Int) {}
}
