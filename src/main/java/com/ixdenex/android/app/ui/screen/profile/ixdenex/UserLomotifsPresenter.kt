/*
 * Loads a user's items through GetLomotifs in pages: a refresh shows the first page and a
 * load-more call appends the next one. Each successful load stores the returned next-page URL and
 * clears the saved error. Only a failed refresh saves its error code, which onResume shows again.
 * The first onResume starts the initial refresh.
 */
package com.ixdenex.android.app.ui.screen.profile.ixdenex

import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.core.ui.navigation.base.Navigator
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.GetLomotifs

class UserLomotifsPresenter(
    private val userId: String?,
    private val getLomotifs: GetLomotifs,
    navigator: Navigator
) : BaseNavPresenter<UserLomotifsView>(navigator) {
    /**
     * Replaced by every successful load; null means there is no further page.
     */
    var nextPageUrl: String? = null
    /**
     * Set only by a failed refresh and cleared by any success, so a successful load-more also
     * stops the refresh error from being shown again.
     */
    private var errorCode: Int? = null
    var hasLoaded: Boolean = false

    override fun onResume() {
        if (!hasLoaded) {
            // The flag is set before loading, so later resumes never refresh again, even if this
            // first load fails.
            hasLoaded = true
            getUserLomotifs()
        }
        // Show again the error of the last failed refresh
        val errorCode = errorCode
        if (errorCode != null) {
            view.showError(errorCode)
        }
    }

    fun getMoreUserLomotifs() {
        getLomotifs.execute(userId, LoadListAction.MORE, object : GetLomotifs.Callback {
            override fun onStart() {
                this@UserLomotifsPresenter.view.showLoadingMore()
            }

            override fun onComplete(lomotifs: List<IxdenexInfo>, nextPageUrl: String?) {
                this@UserLomotifsPresenter.nextPageUrl = nextPageUrl
                errorCode = null
                uiScope.launch {
                    view.appendLomotifs(lomotifs, hasNextPage = nextPageUrl != null)
                }
            }

            override fun onError(e: BaseDomainException) {
                // A load-more error is not stored, so onResume does not show it again.
                this@UserLomotifsPresenter.view.showLoadMoreError(e.errorCode)
            }
        })
    }

    fun getUserLomotifs() {
        getLomotifs.execute(userId, LoadListAction.REFRESH, object : GetLomotifs.Callback {
            override fun onStart() {
                this@UserLomotifsPresenter.view.showRefreshing()
            }

            override fun onComplete(lomotifs: List<IxdenexInfo>, nextPageUrl: String?) {
                this@UserLomotifsPresenter.nextPageUrl = nextPageUrl
                errorCode = null
                uiScope.launch {
                    // For example, a null nextPageUrl gives hasNextPage = false, so the view is
                    // told there is no further page to load.
                    view.showLomotifs(
                        lomotifs,
                        hasNextPage = nextPageUrl != null
                    )
                }
            }

            override fun onError(e: BaseDomainException) {
                errorCode = e.errorCode
                uiScope.launch {
                    view.showError(e.errorCode)
                }
            }
        })
    }
}
