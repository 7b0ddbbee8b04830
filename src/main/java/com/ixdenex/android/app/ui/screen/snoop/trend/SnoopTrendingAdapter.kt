/*
 * Lists trending entries with no header rows and passes a tapped entry to the listener from
 * setItemClickListener. Without a listener, and for username taps, nothing happens.
 */
package com.ixdenex.android.app.ui.screen.snoop.trend

import android.content.Context
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryAdapter
import java.lang.ref.WeakReference

class SnoopTrendingAdapter(context: WeakReference<Context>) : SnoopEntryAdapter(context) {
    interface ItemClickListener {
        fun onItemClick(ixdenexInfo: ACIxdenexInfo)
    }

    private var listener: ItemClickListener? = null

    fun setItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * Same as updateEntry: the entry with the matching id is replaced and its row refreshed, and
     * an unknown id is ignored.
     */
    fun updateItem(ixdenexInfo: ACIxdenexInfo) = updateEntry(ixdenexInfo)

    override fun onEntry(entry: ACIxdenexInfo) {
        listener?.onItemClick(entry)
    }
}
