/*
 * Finds the child view under a touch and asks its LomotifsVH for details, returning null when
 * nothing is there. The cast expects every child to be that holder.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class LomotifsItemDetailsLookup(
    private val recyclerView: RecyclerView
) : ItemDetailsLookup<String>() {
    override fun getItemDetails(event: MotionEvent): ItemDetailsLookup.ItemDetails<String>? {
        val v = recyclerView.findChildViewUnder(event.x, event.y)
        v?.let {
            return (recyclerView.getChildViewHolder(it) as ChannelRemoveLomotifsListAdapter.LomotifsVH).createItemDetails()
        }
        return null
    }
}
