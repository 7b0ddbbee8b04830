/*
 * Drives the liked-users list of one video for a LikesView: loading pages through the pagination
 * use case, reporting the signed-in user, and following or unfollowing a listed user. Loads are
 * launched in a main-dispatcher scope, and their results come back through the state listener set
 * in init, which uses the LoadAction to choose between first-page and next-page view callbacks.
 * attachView starts the first load only once, and onStop cancels the scope that all requests
 * share.
 */
package com.ixdenex.android.app.ui.screen.userlist.likes

import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetRelativeIxdenexLikeList
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexLikeCountUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import navigation.NavigationHost

/**
 * The older liked-users list of one video ([ixdenexId]): its likes page by page (with the like
 * count), the signed-in user, following and unfollowing through the app's follow use cases.
 */
class LikesPresenter(
    private val ixdenexId: String?,
    private val source: String,
    private val likes: APIGetRelativeIxdenexLikeList,
    private val followUser: GetUser,
    private val unfollowUser: RemoveFollower,
    host: NavigationHost?,
) : BaseNavPresenter<LikesView>(host) {

    /**
     * Shared by loads, follows and unfollows. MainScope uses the main dispatcher, so view calls
     * made inside these coroutines run on the main thread.
     */
    private val scope = MainScope()
    /**
     * Set on the first attach, so attaching a view again does not restart the list from page one.
     */
    private var loaded = false

    init {
        likes.setStateListener(object : PaginationUseCase.StateListener<IxdenexLike> {
            override fun onStart(loadAction: LoadAction) {
                if (loadAction == LoadAction.First) view.onLoadingLikes() else view.onLoadingMoreLikes()
            }

            override fun onSuccess(loadAction: LoadAction, data: PaginationData<IxdenexLike>, hasMore: Boolean) {
                // Prefers the use case's like count. Until that is known, the loaded page size
                // stands in: a page of 20 likes with no count reports 20.
                val count = likes.likeCount.value ?: data.data.size
                if (loadAction == LoadAction.First) view.onLikesLoaded(count, data.data, hasMore)
                else view.onMoreLikesLoaded(count, data.data, hasMore)
            }

            override fun onError(loadAction: LoadAction, error: Throwable) {
                if (loadAction == LoadAction.First) view.onLoadLikesFailed(error) else view.onLoadMoreLikesFailed(error)
            }
        })
    }

    override fun attachView(view: LikesView) {
        super.attachView(view)
        val user = getCurrentUser()
        // The viewing user is reported on every attach, even when no new load is started.
        if (user != null) view.onViewingUserLoaded(user) else view.onViewingUserFailed(521)
        if (!loaded) {
            loaded = true
            loadLikes()
        }
    }

    /** The fragment is destroyed: requests still running are dropped. */
    override fun onStop() {
        // The scope is not recreated, so after this any launch made here is cancelled at once.
        scope.cancel()
    }

    fun loadLikes() = load(LoadAction.First)

    fun loadMoreLikes() = load(LoadAction.More)

    fun navigateToActivity(screen: Class<*>) = navigateTo(screen)

    fun followUser(user: User) {
        // A user without a username is skipped silently, and the view gets no callback.
        val name = user.username ?: return
        view.onFollowingUser(user)
        // The view is told first, so the row can change before the request finishes. Any Throwable
        // is reported back with the same user.
        scope.launch {
            try {
                followUser.getUser(name)
                view.onFollowUserSuccess(user)
            } catch (e: Throwable) {
                view.onFollowUserFailed(user, e)
            }
        }
    }

    fun unfollowUser(user: User) {
        val name = user.username ?: return
        view.onUnfollowingUser(user)
        scope.launch {
            try {
                unfollowUser.removeFollower(name)
                view.onUnfollowUserSuccess(user)
            } catch (e: Throwable) {
                view.onUnfollowUserFailed(user, e)
            }
        }
    }

    private fun load(action: LoadAction) {
        // Without a video id nothing is launched and no loading callback fires.
        val id = ixdenexId ?: return
        scope.launch { likes.load(action, IxdenexLikeCountUseCase.VideoId(id)) }
    }
}
