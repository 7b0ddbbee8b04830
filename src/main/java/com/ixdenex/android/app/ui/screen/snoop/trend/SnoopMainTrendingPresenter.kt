/*
 * Routes the shared loader's results for the trending tab. The more flag decides between showing a
 * first page and appending a next page. Failures go to a single error callback whatever page was
 * being loaded.
 */
package com.ixdenex.android.app.ui.screen.snoop.trend

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor
import com.ixdenex.android.app.domain.common.executor.UseCaseExecutor
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryListPresenter
import com.ixdenex.android.dvpc.core.PresenterContract

/** The trending tab: its list loaded, refreshed and paged. */
class SnoopMainTrendingPresenter(interactor: ChallengeListInteractor, executor: UseCaseExecutor, analytics: AnalyticsInteractor) :
    SnoopEntryListPresenter<SnoopMainTrendingView>(interactor, executor, analytics), PresenterContract {

    fun refresh() = load(false)

    fun loadMore() = load(true)

    override fun onEntries(entries: List<ACIxdenexInfo>, hasNextPage: Boolean, more: Boolean) =
        if (more) view.appendEntries(entries, hasNextPage) else view.showEntries(entries, hasNextPage)

    /**
     * Unlike the other tabs, a failed next page reaches the view the same way as a failed first
     * page, and more is ignored.
     */
    override fun onError(code: Int, more: Boolean) = view.showErrorCode(code)
}
