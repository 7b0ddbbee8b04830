/*
 * Callbacks for the new-entries tab: the first page or a further page of entries, each with
 * whether more remain, and a failure code for either.
 */
package com.ixdenex.android.app.ui.screen.snoop.recent

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryListView

interface SnoopMainNewEntryView : SnoopEntryListView {
    fun onEntriesLoaded(data: List<ACIxdenexInfo>, hasNextPage: Boolean)

    fun onMoreEntriesLoaded(data: List<ACIxdenexInfo>, hasNextPage: Boolean)

    fun onEntriesLoadFailed(reason: Int)

    fun onMoreEntriesLoadFailed(error: Int)
}
