/*
 * Places every entry one position after its index, because one header row comes first: entry 0 is
 * adapter position 1. Taps on an entry or its author are forwarded to the listener set through
 * setOnEntryClickListener, and with none set they do nothing.
 */
package com.ixdenex.android.app.ui.screen.snoop.top

import android.content.Context
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.api.domain.pojo.ACUser
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryAdapter
import java.lang.ref.WeakReference

/** The top entries, under one header row. */
class SnoopTopEntryAdapter(context: WeakReference<Context>) : SnoopEntryAdapter(context, 1) {
    interface SnoopTopEntryClickListener {
        fun onIxdenexClicked(model: ACIxdenexInfo)

        fun onUserClicked(user: ACUser)
    }

    private var listener: SnoopTopEntryClickListener? = null

    fun setOnEntryClickListener(listener: SnoopTopEntryClickListener) {
        this.listener = listener
    }

    override fun onEntry(entry: ACIxdenexInfo) {
        listener?.onIxdenexClicked(entry)
    }

    override fun onUser(user: ACUser) {
        listener?.onUserClicked(user)
    }
}
