/*
 * Receives each step of an item move, as adapter positions.
 */
package com.ixdenex.android.app.ui.screen.camera

interface OnItemMoveListener {
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
