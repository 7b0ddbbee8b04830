/*
 * Callbacks that LikesPresenter makes on the liked-users screen. Each like load or follow action
 * reports that it started, then either a result or an error, with first-page and next-page loads
 * kept apart.
 */
package com.ixdenex.android.app.ui.screen.userlist.likes

import app.mvp.BaseView
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User

/** The older liked-users list (IxdenexLikedUserListFragment): what LikesPresenter hands it. */
interface LikesView : BaseView {
    fun onLoadingLikes()
    /**
     * likesCount can be the page size when the total count is not yet known.
     */
    fun onLikesLoaded(likesCount: Int, likes: List<IxdenexLike>, hasMore: Boolean)
    fun onLoadLikesFailed(error: Throwable)
    fun onLoadingMoreLikes()
    fun onMoreLikesLoaded(likesCount: Int, likes: List<IxdenexLike>, hasMore: Boolean)
    fun onLoadMoreLikesFailed(error: Throwable)
    fun onViewingUserLoaded(viewingUser: User)
    fun onViewingUserFailed(errorCode: Int)
    fun onFollowingUser(user: User)
    fun onFollowUserSuccess(user: User)
    /**
     * Each follow callback carries the user acted on, so that row can be updated.
     */
    fun onFollowUserFailed(user: User, error: Throwable)
    fun onUnfollowingUser(user: User)
    fun onUnfollowUserSuccess(user: User)
    fun onUnfollowUserFailed(user: User, error: Throwable)
}
