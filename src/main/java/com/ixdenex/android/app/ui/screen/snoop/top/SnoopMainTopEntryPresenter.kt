/*
 * Routes the shared loader's results for the top-entries tab. refreshData reloads the first page
 * and loadMoreData appends the next page. The more flag decides whether entries and errors reach
 * the view's first-page or further-page callbacks.
 */
package com.ixdenex.android.app.ui.screen.snoop.top

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor
import com.ixdenex.android.app.domain.common.executor.UseCaseExecutor
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryListPresenter

/** The top-entries tab: its list loaded, refreshed and paged. */
class SnoopMainTopEntryPresenter(interactor: ChallengeListInteractor, executor: UseCaseExecutor, analytics: AnalyticsInteractor) :
    SnoopEntryListPresenter<SnoopMainTopEntryView>(interactor, executor, analytics) {

    fun refreshData() = load(false)

    fun loadMoreData() = load(true)

    override fun onEntries(entries: List<ACIxdenexInfo>, hasNextPage: Boolean, more: Boolean) =
        if (more) view.onMoreEntriesLoaded(entries, hasNextPage) else view.onEntriesLoaded(entries, hasNextPage)

    /**
     * A failure that is not the list loader's own exception arrives here as code 0.
     */
    override fun onError(code: Int, more: Boolean) =
        if (more) view.onMoreEntriesLoadFailed(code) else view.onEntriesLoadFailed(code)
}
