/*
 * Wraps a PopupMenu, anchored to a view and inflated from the unfavorite menu resource. Clicks go
 * to one of two listener callbacks: the unfavorite item calls onUnfavoriteClick, and any other
 * item calls onOtherOptionClick.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.ixdenex.android.R

class UnfavoriteOptionsMenu(context: Context, anchorView: View, onOptionsClickedListener: OptionsClickListener) {
    private var popupMenu: PopupMenu? = null

    init {
        if (popupMenu == null) {
            popupMenu = PopupMenu(context, anchorView)
            popupMenu?.menuInflater?.inflate(R.menu.unfavorite_action_menu, popupMenu?.menu)
            popupMenu?.setOnMenuItemClickListener {
                handleMenuItemClick(onOptionsClickedListener, it)
            }
        }
    }

    private fun handleMenuItemClick(onOptionsClickedListener: OptionsClickListener, menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.user_action_unfavorite) {
            onOptionsClickedListener.onUnfavoriteClick()
        } else {
            onOptionsClickedListener.onOtherOptionClick()
        }
        // Returning true for every item tells PopupMenu that the click was handled.
        return true
    }

    /**
     * Each call shows the same popup, which was built once in init.
     */
    fun showMenu() {
        popupMenu?.show()
    }

    interface OptionsClickListener {
        fun onUnfavoriteClick()

        fun onOtherOptionClick()
    }
}
