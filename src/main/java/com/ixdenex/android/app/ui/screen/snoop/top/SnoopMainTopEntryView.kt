/*
 * Callbacks for the top-entries tab: a first or further page of entries, each with whether another
 * page exists, and the failure code for either.
 */
package com.ixdenex.android.app.ui.screen.snoop.top

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryListView

interface SnoopMainTopEntryView : SnoopEntryListView {
    fun onEntriesLoaded(data: List<ACIxdenexInfo>, hasNextPage: Boolean)

    fun onMoreEntriesLoaded(data: List<ACIxdenexInfo>, hasNextPage: Boolean)

    fun onEntriesLoadFailed(reason: Int)

    fun onMoreEntriesLoadFailed(error: Int)
}
