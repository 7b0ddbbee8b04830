package com.ixdenex.android.app.ui.screen.snoop

import android.content.Intent
import android.net.Uri
import app.mvp.MvpView
import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor
import com.ixdenex.android.app.domain.common.executor.UseCaseExecutor
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.app.ui.screen.profile.UserProfileFragment

/** What the challenge entry tabs' presenters use of their screen (the fragment has all of it). */
interface SnoopEntryListView : MvpView {
    fun getNavigator(): Navigator?

    fun getContext(): android.content.Context?

    fun startActivityForResult(intent: Intent, requestCode: Int)

    fun showLoading()

    fun hideLoading()
}

/**
 * Common part of the challenge entry tabs' presenters (new, trending, top): loads the tab's entry
 * list on start, again on refresh, its next page on load-more, and opens an entry or a user.
 * Each tab hands the results to its own view callbacks.
 */
abstract class SnoopEntryListPresenter<V : SnoopEntryListView>(
    private val interactor: ChallengeListInteractor,
    private val executor: UseCaseExecutor,
    private val analytics: AnalyticsInteractor
) : WeakRefViewPresenter<V>() {
    private var loaded = false
    private var loading = false

    protected abstract fun onEntries(entries: List<ACIxdenexInfo>, hasNextPage: Boolean, more: Boolean)

    protected abstract fun onError(code: Int, more: Boolean)

    override fun onStart() {
        if (!loaded) load(false)
    }

    fun load(more: Boolean) {
        if (loading) return
        loading = true
        if (!more) view.showLoading()
        executor.execute({ if (more) interactor.loadMore() else interactor.load() }, { entries ->
            loading = false
            loaded = true
            view.hideLoading()
            onEntries(entries, interactor.hasNextPage, more)
        }, { error ->
            loading = false
            view.hideLoading()
            onError((error as? ChallengeListInteractor.LoadException)?.code ?: 0, more)
        })
    }

    /** Opens the entry's own page (its deep link); the result comes back as request 258. */
    fun openIxdenex(entry: ACIxdenexInfo, entries: List<ACIxdenexInfo>) {
        analytics.logEvent("challenge_entry_open")
        val link = entry.deeplink ?: return
        val context = view.getContext() ?: return
        view.startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName), 258)
    }

    fun openUserProfile(username: String?) {
        view.getNavigator()?.navigateTo(UserProfileFragment::class.java,
            NavigationArgs.Builder().put("username", username).put("source", "Challenge").build())
    }

    fun navigateBack() {
        view.getNavigator()?.navigateBack()
    }
}
