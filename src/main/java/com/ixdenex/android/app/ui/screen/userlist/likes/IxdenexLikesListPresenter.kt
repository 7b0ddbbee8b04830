/*
 * Loading goes through a paginating use case. load only launches getLikes.load, and every start,
 * page and failure comes back through the state listener set in init, which maps First to the
 * first-page callbacks and any other action to the next-page ones. All requests share one
 * MainScope, which onStop cancels. The first attach loads the first page, and later attaches keep
 * what is shown because nothing here clears the loaded flag. follow builds its use case on each
 * call from a FollowApi made through the host activity, while unfollow uses the injected use case.
 */
package com.ixdenex.android.app.ui.screen.userlist.likes

import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetRelativeIxdenexLikeList
import com.ixdenex.android.app.data.usecase.social.user.FollowUserUseCase
import com.ixdenex.android.app.data.usecase.social.user.UnfollowUserUseCase
import com.ixdenex.android.app.data.usecase.social.user.UserBlockUseCase
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexLikeCountUseCase
import com.ixdenex.android.platform.data.di.api.DependencyResolver
import app.user.follow.FollowApi
import com.ixdenex.android.app.ui.screen.userlist.listErrorCode
import com.ixdenex.android.app.ui.screen.userlist.request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import navigation.NavigationHost

/**
 * The older likes list of one video ([ixdenexId]): the users who liked it, page by page, the
 * signed-in user (whose row has no follow button), follow and unfollow, and a user's profile.
 * Error codes as the screen reads them: 256 no connection, 257 timeout, 258 server, 521 signed out.
 */
class IxdenexLikesListPresenter(
    private val ixdenexId: String?,
    private val source: String,
    private val getLikes: APIGetRelativeIxdenexLikeList,
    private val unfollowUser: UnfollowUserUseCase,
    private val blockUser: UserBlockUseCase,
    private val host: NavigationHost?,
) : BaseNavPresenter<LikesListView>(host) {

    private val scope: CoroutineScope = MainScope()
    private var loaded = false

    init {
        getLikes.setStateListener(object : PaginationUseCase.StateListener<IxdenexLike> {
            override fun onStart(loadAction: LoadAction) {
                if (loadAction == LoadAction.First) view.onLikesLoading() else view.onLoadingMoreLikes()
            }

            override fun onSuccess(loadAction: LoadAction, data: PaginationData<IxdenexLike>, hasMore: Boolean) {
                // The first number passed is fixed, 1 for the first page and 0 for later pages,
                // and is not taken from the data.
                if (loadAction == LoadAction.First) view.onLikesLoaded(1, data.data, hasMore)
                else view.onMoreLikesLoaded(0, data.data, hasMore)
            }

            override fun onError(loadAction: LoadAction, error: Throwable) {
                // Errors become list codes, and one that listErrorCode does not match gives 0.
                if (loadAction == LoadAction.First) view.onLoadLikesFailed(listErrorCode(error))
                else view.onLoadMoreLikesFailed(listErrorCode(error))
            }
        })
    }

    override fun attachView(view: LikesListView) {
        super.attachView(view)
        // Read again on every attach, so a sign-in between visits reaches the view even though the
        // likes are not reloaded.
        val user = getCurrentUser()
        if (user != null) view.onCurrentUserLoaded(user) else view.onCurrentUserLoadFailed(521)
        if (!loaded) {
            loaded = true
            refresh()
        }
    }

    /** The fragment is destroyed: requests still running are dropped. */
    override fun onStop() {
        scope.cancel()
    }

    fun refresh() = load(LoadAction.First)

    fun loadMore() = load(LoadAction.More)

    fun follow(user: User) {
        // A user without a username gets no callback at all, not even onFollowStarted; the same
        // holds for unfollow.
        val name = user.username ?: return
        view.onFollowStarted(user)
        // Without a host or its activity no FollowApi can be made, and the view gets
        // onFollowFailed with 521 right after onFollowStarted.
        val api = followApi() ?: return view.onFollowFailed(user, 521)
        // Failed responses and thrown errors both end in onFollowFailed with the code from the
        // shared request helper.
        scope.request(FollowUserUseCase(api).follow(name), { view.onFollowSucceeded(user) }) { view.onFollowFailed(user, it) }
    }

    fun unfollow(user: User) {
        val name = user.username ?: return
        view.onUnfollowStarted(user)
        scope.request(unfollowUser.unfollow(name), { view.onUnfollowSucceeded(user) }) { view.onUnfollowFailed(user, it) }
    }

    /** The user's profile, through the app's profile destination. */
    fun openProfile(user: User) {
        val name = user.username ?: return
        // Nothing happens without a host or its nav controller. The bundle passes this list's
        // source on to the profile.
        host?.getNavController()?.navigate(
            R.id.action_global_user_profile,
            android.os.Bundle().apply {
                putString("username", name)
                putString("source", source)
            }
        )
    }

    private fun followApi(): FollowApi? =
        host?.getActivity2()?.let { DependencyResolver.createService(it, FollowApi::class.java) }

    private fun load(action: LoadAction) {
        // Without a video id nothing is requested, and the view gets onLoadLikesFailed with 0, the
        // same code an unmatched error gives.
        val id = ixdenexId ?: return view.onLoadLikesFailed(0)
        scope.launch { getLikes.load(action, IxdenexLikeCountUseCase.VideoId(id)) }
    }
}
