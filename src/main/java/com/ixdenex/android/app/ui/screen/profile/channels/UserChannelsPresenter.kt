/*
 * Loads, pages and searches one user's channel list for a view. On the first initialization it
 * either looks up another user's profile by username to get their id, or takes the logged-in
 * user's id, and then fetches the channels. All channel requests share userId, and errorCode keeps
 * the last failure so onViewReady can show it again. Most results reach the view inside
 * navigator.navigate blocks, while start events update the view directly.
 */
package com.ixdenex.android.app.ui.screen.profile.channels

import com.ixdenex.android.app.data.util.UrlUtils
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.GetUserChannels
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.presentation.ui.navigation.base.Navigator

class UserChannelsPresenter constructor(
    private val username: String?,
    private val userProfileUseCase: GetUserProfile,
    private val userChannelsUseCase: GetUserChannels,
    private val searchChannelsUseCase: SearchChannels,
    navigator: Navigator
) : BaseNavPresenter<UserChannelsView>(navigator) {
    /**
     * Null until the id is resolved; every channel request is keyed by it, so search, load and
     * load-more depend on it being set first.
     */
    private var userId: String? = null
    /**
     * Set on failures and cleared on successful loads, so a view that becomes ready again sees
     * only the most recent unresolved error.
     */
    private var errorCode: Int? = null
    /**
     * Lets the fetch in initialize run only once until setInitialLoad(true) arms it again.
     */
    private var initialLoad: Boolean = true

    fun initialize() {
        // A logged-out session drops any id kept from an earlier session before the load decision
        // below.
        if (!isUserLoggedIn()) {
            userId = null
        }
        if (initialLoad) {
            initialLoad = false
            // A non-null username that differs from the current user's name needs a profile lookup
            // to get an id. A null username, or the user's own name, uses the current user's id.
            if (username != null && username != currentUser()?.username) {
                loadUserProfile()
            } else {
                // When currentUser() gives no user, userId stays null and loadUserChannels shows
                // code 519.
                userId = currentUser()?.id
                loadUserChannels()
            }
        }
    }

    fun searchUserChannels(keyword: String) {
        // With no userId the search is skipped without any view update.
        userId?.let { id ->
            searchChannelsUseCase.search(
                id = id,
                keyword = keyword,
                requestType = SearchChannels.RequestType.USER_CHANNELS,
                loadAction = LoadListAction.REFRESH,
                callback = object : SearchChannels.Callback {
                    override fun onError(keyword: String, error: BaseDomainException) {
                        navigator.navigate {
                            errorCode = error.code
                            view.showError(error.code)
                        }
                    }

                    override fun onStart(keyword: String) {
                        view.showLoading()
                    }

                    // More results exist when nextUrl is non-empty. The third argument is true
                    // here and false in loadUserChannels.
                    override fun onComplete(keyword: String, channels: List<UGChannel>, nextUrl: String?) {
                        errorCode = null
                        navigator.navigate {
                            view.showChannels(channels, !UrlUtils.isEmpty(nextUrl), true)
                        }
                    }
                }
            )
        }
    }

    fun setInitialLoad(load: Boolean) {
        initialLoad = load
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    /**
     * Runs initialize before replaying any stored error, so a first load can start even when an
     * old code is shown.
     */
    override fun onViewReady() {
        initialize()
        errorCode?.let { view.showErrorCode(it) }
    }

    fun loadMoreUserChannels() {
        // A missing id takes the elvis branch below, which stores 519 so onViewReady shows it
        // again.
        userId?.let { id ->
            userChannelsUseCase.execute(
                userId = id,
                loadAction = LoadListAction.MORE,
                callback = object : GetUserChannels.Callback {
                    override fun onError(userId: String, error: BaseDomainException) {
                        navigator.navigate {
                            view.showLoadMoreError(error.code)
                        }
                    }

                    override fun onStart(userId: String) {
                        view.showLoadingMore()
                    }

                    // Later pages are appended rather than replacing the list, and nextUrl again
                    // decides whether more can be loaded.
                    override fun onComplete(userId: String, results: List<UGChannel>, nextUrl: String?) {
                        navigator.navigate {
                            view.appendChannels(results, UrlUtils.isEmpty(nextUrl).not())
                        }
                    }
                }
            )
        } ?: navigator.navigate {
            // 519 marks a missing user id
            errorCode = 519
            view.showErrorCode(519)
        }
    }

    fun loadUserChannels() {
        // With no id this shows 519 at once, without storing errorCode or going through navigator.
        userId?.let { id ->
            userChannelsUseCase.execute(
                userId = id,
                loadAction = LoadListAction.REFRESH,
                callback = object : GetUserChannels.Callback {
                    override fun onError(userId: String, error: BaseDomainException) {
                        errorCode = error.code
                        navigator.navigate {
                            view.showError(error.code)
                        }
                    }

                    override fun onStart(userId: String) {
                        view.showLoading()
                    }

                    override fun onComplete(userId: String, results: List<UGChannel>, nextUrl: String?) {
                        errorCode = null
                        navigator.navigate {
                            view.showChannels(
                                results,
                                UrlUtils.isEmpty(nextUrl).not(),
                                false
                            )
                        }
                    }
                }
            )
        } ?: view.showErrorCode(519)
    }

    fun loadUserProfile() {
        // An id already set, for example through setUserId, skips the profile request entirely.
        if (userId == null) {
            userProfileUseCase.execute(
                username = username,
                callback = object : GetUserProfile.Callback {
                    override fun onError(error: BaseDomainException) {
                        // Every profile failure is reported as 519 whatever its own code, matching
                        // the missing-id case.
                        errorCode = 519
                        navigator.navigate {
                            view.showErrorCode(519)
                        }
                    }

                    override fun onStart() {
                        view.showProfileLoading()
                    }

                    override fun onComplete(user: User?) {
                        errorCode = null
                        // A null user leaves userId null, so the following loadUserChannels shows
                        // 519.
                        setUserId(user?.id)
                        loadUserChannels()
                    }
                }
            )
        } else {
            loadUserChannels()
        }
    }
}
