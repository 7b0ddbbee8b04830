/*
 * Every request runs on one MainScope owned by the presenter, and onStop cancels all of them
 * together. Loads and searches pick their callbacks by LoadListAction: REFRESH results replace the
 * rows and MORE results are appended, and failures split the same way. The loaded flag makes
 * attachView fetch the list only on the first attach, or on the next attach after a profile was
 * opened from the list. Follow and unfollow go through the shared request helper, which turns a
 * failed response or a thrown error into one of the list error codes.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow

import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.app.data.usecase.social.channels.ChannelUseCase
import com.ixdenex.android.app.data.usecase.social.user.APIGetRelativeUserFollowList
import com.ixdenex.android.app.data.usecase.social.user.APISearchRelativeUserList
import com.ixdenex.android.app.data.usecase.social.user.FollowUserUseCase
import com.ixdenex.android.app.data.usecase.social.user.UnfollowUserUseCase
import com.ixdenex.android.app.data.usecase.social.user.UserBlockUseCase
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.usecase.social.user.GetRelativeUserList
import com.ixdenex.android.domain.usecase.social.user.SearchRelativeUserList
import com.ixdenex.android.app.ui.screen.userlist.listErrorCode
import com.ixdenex.android.app.ui.screen.userlist.request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import navigation.NavigationHost

/**
 * The older follower / following lists (UserFollowerListFragment, UserFollowingListFragment): loads
 * the pages of [username]'s list ("Follower List" gives the followers, else the users followed),
 * searches in it, follows and unfollows, and hands each result to the view under the names both
 * screens use. Error codes as the screens read them: 256 no connection, 257 timeout, 258 server,
 * 521 signed out.
 */
class UserFollowerListPresenter(
    private val username: String?,
    private val source: String,
    private val followUser: FollowUserUseCase,
    private val getUserList: APIGetRelativeUserFollowList,
    private val searchUserList: APISearchRelativeUserList,
    private val unfollowUser: UnfollowUserUseCase,
    private val blockUser: UserBlockUseCase,
    private val channelUseCase: ChannelUseCase,
    private val host: NavigationHost?,
) : WeakRefViewPresenter<UserFollowerListView>() {

    private val scope: CoroutineScope = MainScope()
    /**
     * Only the exact source string "Follower List" selects followers. Any other value, "Following
     * List" for example, loads the users [username] follows, and it also turns on the hashtags.
     */
    private val followers = source == "Follower List"
    private val listType =
        if (followers) GetRelativeUserList.ListType.FOLLOWER else GetRelativeUserList.ListType.FOLLOWING
    private val searchType =
        if (followers) SearchRelativeUserList.ListType.FOLLOWER else SearchRelativeUserList.ListType.FOLLOWING
    /**
     * Cleared only by onUserProfileOpened, which makes the next attachView load the first page
     * again.
     */
    private var loaded = false

    override fun attachView(view: UserFollowerListView) {
        super.attachView(view)
        // The viewing user is read again on every attach, so a sign-in between visits reaches the
        // view even when the list is not reloaded.
        val viewing = getCurrentUser()
        if (viewing != null) view.onViewingUserChanged(viewing) else view.onClearViewingUser(521)
        // The own-list empty state needs both usernames present and equal, so a signed-out viewer
        // always gets false.
        view.onEmptyStateChanged(viewing?.username != null && viewing.username == username)
        // the list loads once; later starts keep what is shown
        if (!loaded) {
            loaded = true
            // The first page goes to onUsersLoaded; refreshUsers reports the same kind of page
            // through onUsersRefreshed instead.
            load(LoadListAction.REFRESH) { count, users, more -> view.onUsersLoaded(count, users, more) }
            if (!followers) loadHashtags()
        }
    }

    override fun onStop() {
        scope.cancel()
    }

    fun refreshUsers() {
        // The view is told before the request starts, and load then adds onLoadStarted and
        // onLoadingStarted.
        view.showRefreshing()
        load(LoadListAction.REFRESH) { count, users, more ->
            view.onUsersRefreshed(count, users, more)
        }
    }

    /**
     * Same call under the name used by the other list screen; the other one-line forwards below
     * work the same way.
     */
    fun refresh() = refreshUsers()

    fun loadMoreUsers() {
        load(LoadListAction.MORE) { count, users, more -> view.onUsersAppended(count, users, more) }
    }

    fun loadMore() = loadMoreUsers()

    fun searchUsers(query: String) {
        view.onSearchStarted()
        // A new search always asks for the first page of results; only loadMoreSearchResults asks
        // for MORE.
        search(query, LoadListAction.REFRESH)
    }

    fun search(query: String) = searchUsers(query)

    fun refreshSearch(query: String) = searchUsers(query)

    fun loadMoreSearchResults(query: String) = search(query, LoadListAction.MORE)

    fun followUser(user: User) {
        // A user without a username is skipped with no callback at all.
        val name = user.username ?: return
        // The view hears of the follow before the request goes out. Success then gives
        // onFollowSuccess, and a failure gives its code under both failure names.
        view.onUserFollowed(user)
        scope.request(followUser.follow(name), onSuccess = { view.onFollowSuccess(user) }) { code ->
            view.onFollowResult(user, code)
            view.onFollowStatusChanged(user, code)
        }
    }

    fun unfollowUser(user: User) {
        val name = user.username ?: return
        // Unlike followUser, nothing is reported until the server answers.
        scope.request(unfollowUser.unfollow(name), onSuccess = { view.onUserUnfollowed(user) }) { code ->
            view.onUnfollowResult(user, code)
            view.onUnfollowFailed(user, code)
        }
    }

    /** A profile opened from the list: the list reloads when the user comes back. */
    fun onUserProfileOpened() {
        loaded = false
    }

    fun onProfileOpened() = onUserProfileOpened()

    private fun load(action: LoadListAction, show: (Int, List<User>, Boolean) -> Unit) {
        view.onLoadStarted()
        // Both loading-start names are called before the launch, so they come first even when the
        // request fails.
        view.onLoadingStarted()
        scope.launch {
            try {
                val result = getUserList.getRelativeUsers(username.orEmpty(), action, listType)
                show(result.totalCount, result.users, result.hasMore)
                // An empty page also gives onEmptyResult with hasMore. For example, an empty first
                // page with no further pages gives onEmptyResult(false) after the show callback.
                if (result.users.isEmpty()) view.onEmptyResult(result.hasMore)
                view.onComplete()
                view.onRefreshDone()
            } catch (e: Throwable) {
                // Any throwable becomes a list code, and one that listErrorCode does not match
                // gives 0. MORE failures go to onLoadMoreError and REFRESH failures to
                // onLoadError.
                val code = listErrorCode(e)
                if (action == LoadListAction.MORE) view.onLoadMoreError(code) else view.onLoadError(code)
            }
        }
    }

    private fun search(query: String, action: LoadListAction) {
        scope.launch {
            try {
                val result = searchUserList.searchUsers(username.orEmpty(), query, action, searchType)
                // A next page of results is appended like a next page of the list. A first page
                // replaces the rows and is also reported as onSearchResult.
                if (action == LoadListAction.MORE) {
                    view.onUsersAppended(result.totalCount, result.users, result.hasNext)
                } else {
                    view.onUsersRefreshed(result.totalCount, result.users, result.hasNext)
                    view.onSearchResult(result.totalCount, result.users, result.hasNext)
                }
            } catch (e: Throwable) {
                // Search failures carry the same code under three names.
                val code = listErrorCode(e)
                view.onSearchError(code)
                view.onActionError(code)
                view.onErrorCode(code)
            }
        }
    }

    private fun loadHashtags() {
        // The hashtags need the list owner's username; without one, none are requested.
        val name = username ?: return
        scope.launch {
            try {
                view.onHashtagsLoaded(channelUseCase.getUserHashtags(name))
            } catch (e: Throwable) {
                // the list shows without its hashtags
            }
        }
    }
}
