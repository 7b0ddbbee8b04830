/*
 * Lists the new entries with no header rows and passes a tapped entry to the listener set through
 * setOnEntryClickListener. Taps made before a listener is set, and all username taps, do nothing.
 */
package com.ixdenex.android.app.ui.screen.snoop.recent

import android.content.Context
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryAdapter
import java.lang.ref.WeakReference

class SnoopRecentEntryAdapter(context: WeakReference<Context>) : SnoopEntryAdapter(context) {
    interface SnoopRecentEntryClickListener {
        fun onIxdenexClicked(model: ACIxdenexInfo)
    }

    private var listener: SnoopRecentEntryClickListener? = null

    fun setOnEntryClickListener(listener: SnoopRecentEntryClickListener) {
        this.listener = listener
    }

    override fun onEntry(entry: ACIxdenexInfo) {
        listener?.onIxdenexClicked(entry)
    }
}
