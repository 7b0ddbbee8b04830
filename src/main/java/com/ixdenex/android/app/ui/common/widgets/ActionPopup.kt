/*
 * Wraps a PopupMenu with one item: tapping it calls onActionClicked and marks the click consumed,
 * and closing the menu calls onDismissed. The menu is built once, when the popup is created.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.ixdenex.android.R

/** A one-action menu by [anchor] (a song's options: favourite it). */
class ActionPopup(context: Context, anchor: View, private val callback: Callback) {
    interface Callback {
        fun onActionClicked()
        fun onDismissed()
    }

    private val menu = PopupMenu(context, anchor).apply {
        menu.add(R.string.label_favourites)
        setOnMenuItemClickListener { callback.onActionClicked(); true }
        setOnDismissListener { callback.onDismissed() }
    }

    fun show() = menu.show()
}
