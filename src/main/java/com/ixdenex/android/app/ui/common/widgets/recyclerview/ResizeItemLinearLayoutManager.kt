/*
 * Makes default child layout params use itemSize along the scroll axis: width when horizontal,
 * height when vertical. The other dimension keeps the superclass default.
 */
package com.ixdenex.android.app.ui.common.widgets.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class ResizeItemLinearLayoutManager protected constructor(): LinearLayoutManager(null) {

  private var itemSize = 0

  override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
    val defaultLp = super.generateDefaultLayoutParams()
    when (orientation) {
      HORIZONTAL -> {
        defaultLp.width = itemSize
      }
      VERTICAL -> {
        defaultLp.height = itemSize
      }
    }

    return defaultLp
  }
}
