/*
 * Callbacks for the trending tab, which is also a feed controller: a first page or an appended
 * page with whether more can load, an error code to show, and one to clear.
 */
package com.ixdenex.android.app.ui.screen.snoop.trend

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryListView
import com.ixdenex.android.dvpc.core.SnoopFeedViewController

interface SnoopMainTrendingView : SnoopEntryListView, SnoopFeedViewController {
    fun showEntries(ixdenexInfoList: List<ACIxdenexInfo>, canLoadMore: Boolean)

    fun appendEntries(ixdenexInfoList: List<ACIxdenexInfo>, canLoadMore: Boolean)

    fun showErrorCode(errorCode: Int)

    fun onErrorCleared(errorCode: Int)
}
