/*
 * Shows the users who liked one item, identified by an id taken from the fragment's arguments, in
 * a pull-to-refresh list that pages in more entries. The fragment builds its presenter from remote
 * use cases for the like list, following and unfollowing, and then acts as that presenter's view.
 * Load callbacks replace or append adapter rows and toggle the spinner, follow callbacks flip a
 * row's state first and roll it back on failure, and a not-logged-in error opens the social
 * landing screen.
 */
package com.ixdenex.android.app.ui.screen.userlist.likes

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import api.endpoints.LikeListApi
import api.endpoints.UserApi
import app.coroutines.AppDispatcherProvider
import auth.AuthenticationRequiredException as NotLoggedInException
import com.ixdenex.android.R
import com.ixdenex.android.app.data.analytics.UserAnalytics
import com.ixdenex.android.app.data.usecase.social.device.PushPermissionMessageProvider
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetRelativeIxdenexLikeList as LikesUseCase
import com.ixdenex.android.app.data.usecase.social.user.APIFollowUser
import com.ixdenex.android.app.data.usecase.social.user.APIUnfollowUser
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.social.SocialLandingFragment
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.TooManyRequestException
import com.ixdenex.android.app.ui.screen.feed.pushpermission.NotificationPermissionChecker
import com.ixdenex.android.app.util.AppPreferences
import preferences.AppPreferenceStore
import com.ixdenex.android.databinding.FragmentLikeListBinding
import service.createService
import viewbinding.viewBinding
import app.ui.annotation.ScreenLayout

@ScreenLayout(resourceLayout = R.layout.fragment_like_list)
class IxdenexLikedUserListFragment : BaseNavFragment<LikesPresenter, LikesView>(), LikesView,
    LikesListAdapter.LikesAdapterListener {
    /**
     * Set in onPrepare; stays null when the bundle or its "ixdenex_id" entry is absent, and is
     * handed to the presenter unchanged.
     */
    private var ixdenexId: String? = null
    private val binding by viewBinding(FragmentLikeListBinding::bind)
    /**
     * Assigned in provideInternalView; any adapter callback before then would hit an uninitialized
     * lateinit.
     */
    private lateinit var ixdenexLikesListAdapter: LikesListAdapter

    /**
     * Answers false for every event, a null one included.
     */
    class NoOpTouchListener : ContentAwareRecyclerView.TouchEventHandler {
        override fun handleTouch(event: MotionEvent?): Boolean = false
    }

    override fun onPrepare(bundle: Bundle?) {
        // With a null bundle, ixdenexId stays null.
        bundle?.let {
            ixdenexId = it.getString("ixdenex_id")
        }
    }

    /**
     * Follow and unfollow share one UserApi service, and only follow also gets the push-permission
     * provider; requireContext throws unless the fragment is attached.
     */
    override fun providePresenter(): LikesPresenter {
        val like = LikesUseCase(createService(LikeListApi::class.java), AppDispatcherProvider)
        val repo = createService(UserApi::class.java)
        // the follow use case hands its trigger to the push-permission prompt, as the app's follow does
        val pushPermission = PushPermissionMessageProvider(
            NotificationPermissionChecker(requireContext(), AppPreferenceStore(AppPreferences.getInstance())),
            requireContext()
        )
        val follow = APIFollowUser(repo, pushPermission, AppDispatcherProvider)
        val unfollow = APIUnfollowUser(repo, AppDispatcherProvider)
        // ixdenexId is passed by value here, so readArguments must have run first. Otherwise the
        // presenter is built with null.
        return LikesPresenter(ixdenexId, "Like List", like, follow, unfollow, this)
    }

    /**
     * apply returns the fragment itself as the view after configuring it. The error view and its
     * action, header and icon are hidden, and only its message colour is set.
     */
    override fun provideInternalView(): LikesView = apply {
        binding.labelTitle.setText(R.string.title_likes)
        binding.toolbar.setNavigationOnClickListener { onNavigationClicked(this, it) }
        binding.errorView.actionView.hide()
        binding.errorView.headerLabel.hide()
        binding.errorView.iconDisplay.hide()
        binding.errorView.messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_common_light_2))
        binding.errorView.hide()
        ixdenexLikesListAdapter = LikesListAdapter()
        ixdenexLikesListAdapter.setActionListener(this@IxdenexLikedUserListFragment)
        // Configure recycler
        binding.likesList.setHasFixedSize(true)
        binding.likesList.layoutManager = LinearLayoutManager(context)
        binding.likesList.refreshLayout = binding.swipeToRefresh
        binding.likesList.adapter = ixdenexLikesListAdapter
        // Pull-to-refresh reloads the list from the start through the presenter, while reaching
        // the end asks it for the next page.
        binding.likesList.contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
            override fun onRefresh() {
                presenter.loadLikes()
            }

            override fun onLoadMore() {
                presenter.loadMoreLikes()
            }
        })
        // With no headers or footers the last data position is itemCount - 1, so 20 rows give 19
        // and an empty adapter gives -1.
        binding.likesList.adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
            override fun getItemCount(): Int = ixdenexLikesListAdapter.itemCount
            override fun getLastDataPosition(): Int = ixdenexLikesListAdapter.itemCount - 1
            override fun getHeaderCount(): Int = 0
            override fun getFooterCount(): Int = 0
        })
        binding.likesList.touchEventDispatcher = NoOpTouchListener()
        binding.searchBar.hide()
        // The cast needs swipeToRefresh to sit in a ConstraintLayout; with the search bar hidden
        // its top margin is set to 0.
        val params = binding.swipeToRefresh.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 336 triggers a full reload, whatever the result code; others just
        // reach super.
        if (requestCode == 336) {
            presenter.loadLikes()
        }
    }

    /**
     * Appends a page without clearing rows or stopping the spinner; likesCount is not read.
     */
    override fun onMoreLikesLoaded(likesCount: Int, likes: List<IxdenexLike>, hasMore: Boolean) {
        binding.likesList.enableLoadMore = hasMore
        ixdenexLikesListAdapter.addLikes(likes)
        ixdenexLikesListAdapter.notifyDataSetChanged()
    }

    /**
     * Clears before adding, so a refresh drops earlier pages: 45 rows shown and a refresh
     * returning 20 leaves 20.
     */
    override fun onLikesLoaded(likesCount: Int, likes: List<IxdenexLike>, hasMore: Boolean) {
        binding.swipeToRefresh.isRefreshing = false
        binding.likesList.enableLoadMore = hasMore
        ixdenexLikesListAdapter.clearLikes()
        ixdenexLikesListAdapter.addLikes(likes)
        ixdenexLikesListAdapter.notifyDataSetChanged()
    }

    override fun onLoadingLikes() {
        binding.swipeToRefresh.isRefreshing = true
    }

    /**
     * Only stops the spinner; rows already shown remain and the error view stays hidden.
     */
    override fun onLoadLikesFailed(error: Throwable) {
        binding.swipeToRefresh.isRefreshing = false
    }

    /**
     * Paging progress and paging failure leave the screen as it is.
     */
    override fun onLoadingMoreLikes() {}

    override fun onLoadMoreLikesFailed(error: Throwable) {}

    /**
     * Back is always consumed and routed through the presenter.
     */
    override fun shouldConsumeBackPress(): Boolean {
        presenter.navigateBack()
        return true
    }

    private fun navigateToSocialLanding() {
        presenter.navigateToActivity(SocialLandingFragment::class.java)
    }

    /**
     * The view argument is not read; the toolbar passes this fragment, whose presenter navigates
     * back.
     */
    private fun onNavigationClicked(fragment: IxdenexLikedUserListFragment, view: View) {
        fragment.presenter.navigateBack()
    }

    /**
     * Undoes the false state set in onUnfollowingUser. A not-logged-in error opens social landing,
     * a rate-limit error shows nothing, and any other error shows a message naming the user.
     */
    override fun onUnfollowUserFailed(user: User, error: Throwable) {
        ixdenexLikesListAdapter.refreshUser(user)
        ixdenexLikesListAdapter.updateFollowState(user, true)
        if (error is NotLoggedInException) navigateToSocialLanding()
        else if (error !is TooManyRequestException) {
            showMessageDialog("", getString(R.string.message_failed_unfollow, user.username), null, null)
        }
    }

    /**
     * Undoes onFollowingUser; apart from the not-logged-in case, errors here show nothing.
     */
    override fun onFollowUserFailed(user: User, error: Throwable) {
        ixdenexLikesListAdapter.refreshUser(user)
        ixdenexLikesListAdapter.updateFollowState(user, false)
        if (error is NotLoggedInException) navigateToSocialLanding()
    }

    override fun onUnfollowUserSuccess(user: User) {
        ixdenexLikesListAdapter.refreshUser(user)
    }

    override fun onFollowingUser(user: User) {
        ixdenexLikesListAdapter.updateFollowState(user, true)
    }

    /**
     * The error code is not read; the viewing user is simply cleared.
     */
    override fun onViewingUserFailed(errorCode: Int) {
        ixdenexLikesListAdapter.setViewingUser(null)
    }

    /**
     * The follow is tracked with source "like_list" only once it has succeeded.
     */
    override fun onFollowUserSuccess(user: User) {
        ixdenexLikesListAdapter.refreshUser(user)
        UserAnalytics.trackFollowUser(user.id, user.username, "like_list")
    }

    override fun onViewingUserLoaded(viewingUser: User) {
        ixdenexLikesListAdapter.setViewingUser(viewingUser)
    }

    override fun onUnfollowingUser(user: User) {
        ixdenexLikesListAdapter.updateFollowState(user, false)
    }

    /**
     * The picture, row, username and display-name taps all open the same profile destination,
     * keyed by username.
     */
    override fun onUserProfilePicClicked(view: View, user: User) {
        doWithNavController { navController ->
            navController.navigate(R.id.action_global_user_profile, bundleOf("username" to user.username))
        }
    }

    /**
     * A user already followed gets a confirmation dialog before unfollowing; anyone else is
     * followed at once.
     */
    override fun onItemActionClicked(view: View, user: User) {
        if (user.isFollowing) {
            // Confirming the dialog unfollows the user.
            showUnfollowDialog(user.username) { presenter.unfollowUser(user) }
        } else {
            presenter.followUser(user)
        }
    }

    override fun onItemClicked(view: View, user: User) {
        doWithNavController { navController ->
            navController.navigate(R.id.action_global_user_profile, bundleOf("username" to user.username))
        }
    }

    override fun onUsernameClicked(view: View, user: User) {
        doWithNavController { navController ->
            navController.navigate(R.id.action_global_user_profile, bundleOf("username" to user.username))
        }
    }

    override fun onUserDisplaynameClicked(view: View, user: User) {
        doWithNavController { navController ->
            navController.navigate(R.id.action_global_user_profile, bundleOf("username" to user.username))
        }
    }
}
