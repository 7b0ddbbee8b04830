/*
 * Reports feed thumbnail views to analytics, each id at most once until reset. trackItemImpression
 * runs per bound item: it marks the id visible and reports it at once if it sits at a span's first
 * or last visible position. trackVisibleItems later reports already-bound items that have since
 * reached those edges.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import analytics.Analytics
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import app.analytics.events.ViewModeEvent

class FeedImpressionTracker {

    fun reset() {
        sentIds.clear()
        visibleIds.clear()
    }

    // Ids whose thumbnail view has already been reported
    private val sentIds = mutableListOf<String?>()
    // Ids that have been bound but not necessarily reported
    private val visibleIds = mutableListOf<String?>()

    /**
     * Scans each span's first visible position, then its last; an item that only ever appears in a
     * middle row is not reported here.
     */
    @Synchronized
    fun trackVisibleItems(adapter: StaggeredGridLayoutManager, currentList: List<IxdenexInfo>) {
        val firstPositions = adapter.findFirstVisibleItemPositions(null)
        val lastPositions = adapter.findLastVisibleItemPositions(null)

        for (i in firstPositions) {
            // Spans without a visible item report no position
            if (i !in currentList.indices) continue
            val ixdenexInfo = currentList.get(i)
            // Only ids already seen by trackItemImpression qualify, and the event position is
            // 1-based.
            if (!sentIds.contains(ixdenexInfo.id) && visibleIds.contains(ixdenexInfo.id)) {
                sentIds.add(ixdenexInfo.id)
                Analytics.getEventTrackers()
                    .track(ViewModeEvent.ThumbnailEvent.ThumbnailViewEvent(ixdenexInfo, i + 1))
            }
        }

        for (i in lastPositions) {
            if (i !in currentList.indices) continue
            val ixdenexInfo = currentList.get(i)
            if (!sentIds.contains(ixdenexInfo.id) && visibleIds.contains(ixdenexInfo.id)) {
                sentIds.add(ixdenexInfo.id)
                Analytics.getEventTrackers()
                    .track(ViewModeEvent.ThumbnailEvent.ThumbnailViewEvent(ixdenexInfo, i + 1))
            }
        }
    }


    @Synchronized
    fun trackItemImpression(
        adapter: StaggeredGridLayoutManager,
        data: IxdenexInfo,
        position: Int,
    ) {
        val firstPositions = adapter.findFirstVisibleItemPositions(null)
        val lastPositions = adapter.findLastVisibleItemPositions(null)

        if (!sentIds.contains(data.id)) {
            // With two spans whose edges are [0,1] and [6,7], position 3 is not reported now but
            // is still recorded below.
            if (firstPositions.contains(position) || lastPositions.contains(position)) {
                sentIds.add(data.id)
                Analytics.getEventTrackers()
                    .track(ViewModeEvent.ThumbnailEvent.ThumbnailViewEvent(data, position + 1))
            }
            // Recorded even when it was just reported, so repeated binds before a report add the
            // same id again.
            visibleIds.add(data.id)
        }
    }
}
