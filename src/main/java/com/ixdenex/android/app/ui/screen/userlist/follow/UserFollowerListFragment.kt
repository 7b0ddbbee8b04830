/*
 * Shows a pageable, searchable list of followers for the user passed in the arguments, with a
 * follow or unfollow action on each row. providePresenter builds the use cases and the presenter,
 * subscribes to GlobalEventBus and creates the adapter. provideInternalView then wires the views
 * to that adapter, so providePresenter must run first or the lateinit adapter is read before it is
 * set. The presenter answers through the view callbacks, which fill the adapter and reuse the
 * error view both for errors and for empty-list messages.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import analytics3.AnalyticsEvents
import api.endpoints.DiscoveryApi
import api.endpoints.ProfileApi
import api.endpoints.UserFollowListApi as RelativeUserApiService
import app.user.follow.FollowApi
import com.ixdenex.android.app.data.analytics.UserAnalytics
import com.ixdenex.android.app.data.event.rx.UserListUpdate
import com.ixdenex.android.app.data.usecase.social.channels.ChannelUseCase
import com.ixdenex.android.app.data.usecase.social.user.APIGetRelativeUserFollowList
import com.ixdenex.android.app.data.usecase.social.user.APISearchRelativeUserList
import com.ixdenex.android.app.data.usecase.social.user.FollowUserUseCase
import com.ixdenex.android.app.data.usecase.social.user.UnfollowUserUseCase
import com.ixdenex.android.app.data.usecase.social.user.UserBlockUseCase
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import viewbinding.viewBinding
import app.ui.annotation.ScreenLayout as ResourceLayout
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.databinding.ScreenRelativeUserListBinding
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.platform.data.di.api.DependencyResolver
import com.ixdenex.android.platform.navigation.core.common.NavArgs.NavArgsBuilder
import kotlinx.coroutines.launch
import service.createService

/**
 * Acts as the presenter's view and as the adapter's row listener: row taps open a profile, and
 * follow actions go back to the presenter.
 */
@ResourceLayout(resourceLayout = R.layout.screen_relative_user_list)
class UserFollowerListFragment :
    BaseNavFragment<UserFollowerListPresenter, UserFollowerListView>(),
    UserFollowerListView,
    UserFollowingListAdapter.ActionListener {

    /**
     * Bound from the fragment's root view by the viewBinding delegate, so it can only be read
     * while that view exists.
     */
    private val binding: ScreenRelativeUserListBinding by viewBinding(ScreenRelativeUserListBinding::bind)

    /**
     * Set only in onPrepare from the "user" argument; it stays null when there are no arguments,
     * and the presenter and bus filter then get a null username.
     */
    var user: User? = null
        private set
    /**
     * Gets the code from onUsersLoaded and onUsersReloaded through updateCount; when it is null,
     * those codes are not passed on.
     */
    private var countListener: FollowListCallback? = null

    /**
     * Assigned only inside providePresenter; setupContentViews and the bus collector both read it.
     */
    private lateinit var userFollowingListAdapter: UserFollowingListAdapter
    private lateinit var listPresenter: UserFollowerListPresenter

    /**
     * The cast allows a null result, so a bundle without "user" leaves the field null instead of
     * throwing.
     */
    override fun onPrepare(args: Bundle?) {
        args?.also {
            user = args.getSerializable("user") as User?
        }
    }

    /**
     * Wires every view as a side effect before handing this fragment back as the view.
     */
    override fun provideInternalView(): UserFollowerListView {
        setupContentViews()
        return this
    }

    override fun providePresenter(): UserFollowerListPresenter {
        val followUser = FollowUserUseCase(
            DependencyResolver.createService(requireContext(), FollowApi::class.java)
        )
        val getFollowerList = APIGetRelativeUserFollowList(
            createService(RelativeUserApiService::class.java)
        )
        val searchFollowerList = APISearchRelativeUserList(
            createService(RelativeUserApiService::class.java)
        )

        // The follow and unfollow use cases get FollowApi through DependencyResolver with the
        // context, while the other services come from createService without one.
        val unfollowUser = UnfollowUserUseCase(DependencyResolver.createService(requireContext(), FollowApi::class.java))
        val blockUserUseCase = UserBlockUseCase(createService(ProfileApi::class.java))
        val channelUseCase =
            ChannelUseCase(
                createService(DiscoveryApi::class.java)
            )

        // The username may be null here; "Follower List" is the same source label that
        // navigateToUserProfile sends with profile navigation.
        listPresenter = UserFollowerListPresenter(
            user?.username,
            "Follower List",
            followUser,
            getFollowerList,
            searchFollowerList,
            unfollowUser,
            blockUserUseCase,
            channelUseCase,
            this
        )

        // The bus collection runs in the fragment's lifecycle scope, so it ends with the fragment.
        lifecycleScope.launch {
            // Ignores updates about any other viewed user and about users not already in the
            // adapter; a FOLLOW update marks the row followed, and any other type marks it not
            // followed.
            GlobalEventBus.listen(UserListUpdate::class.java)
                .collect { update ->
                    if (user?.username == update.viewedUser?.username) {
                        if (userFollowingListAdapter.contains(update.subjectUser)) {
                            userFollowingListAdapter.updateFollowState(
                                update.subjectUser,
                                update.type == UserListUpdate.Type.FOLLOW
                            )
                        }
                    }
                }
            }
        // Created after the bus collector is launched; it exists by the time provideInternalView
        // reaches setupContentViews.
        userFollowingListAdapter = UserFollowingListAdapter()
        return listPresenter
    }

    /**
     * Can be set or cleared at any time, because each use goes through a null-safe call.
     */
    fun setCountDelegate(countListener: FollowListCallback?) {
        this.countListener = countListener
    }

    /**
     * Sets up the error view, the list paging callbacks and the search bar, then shows the empty
     * message because the new adapter has no items yet.
     */
    fun setupContentViews(): UserFollowerListView {
        binding.errorView.apply {
            actionView.hide()
            headerLabel.hide()
            iconDisplay.hide()
            messageLabel.setTextColor(
                this@UserFollowerListFragment.resources.getColor(R.color.ixdenex_text_color_common_light_2)
            )
            // The error view keeps only its message label and starts hidden. Later error paths
            // show it again and hide the action view each time.
            hide()
        }
        // Row actions come back to the onUser… and onItemActionClicked callbacks below.
        userFollowingListAdapter.setActionListener(this)
        binding.userList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = userFollowingListAdapter
            refreshLayout = binding.refreshLayout

            // Pull-to-refresh and load-more choose their request from the adapter's mode; in
            // search mode they send the search bar's current text, so a cleared query has already
            // left search mode through onQueryTextChange.
            contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    if (userFollowingListAdapter.isSearchMode()) {
                        presenter.searchUsers(binding.searchBar.query.toString())
                    } else {
                        presenter.refreshUsers()
                    }
                }

                override fun onLoadMore() {
                    if (userFollowingListAdapter.isSearchMode()) {
                        presenter.loadMoreSearchResults(binding.searchBar.query.toString())
                    } else {
                        presenter.loadMoreUsers()
                    }
                }
            })
            // With no headers or footers, the last data position is itemCount − 1; for an empty
            // list it is −1.
            adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getHeaderCount(): Int = 0
                override fun getFooterCount(): Int = 0
                override fun getItemCount(): Int = userFollowingListAdapter.itemCount
                override fun getLastDataPosition(): Int = userFollowingListAdapter.itemCount - 1
            })
            touchEventDispatcher = (object : ContentAwareRecyclerView.TouchEventHandler {
                // Returning false leaves every touch for the list's normal handling.
                override fun handleTouch(event: MotionEvent?): Boolean = false
            })
        }
        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Only an empty query is handled here: the adapter leaves search mode and any message
            // is hidden, with no new request sent; returning false keeps the SearchView's default
            // behaviour.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) {
                    userFollowingListAdapter.exitSearchMode()
                    binding.errorView.hide()
                }
                return false
            }

            // Each submit starts a new search through the presenter; results come back through
            // onUsersRefreshed.
            override fun onQueryTextSubmit(query: String): Boolean {
                presenter.searchUsers(query)
                return false
            }
        })

        // On first setup the adapter is still empty, so the no-follower message shows until data
        // arrives.
        if (userFollowingListAdapter.items.isEmpty()) {
            showEmptyState()
        }
        return this
    }

    /**
     * Identical to showRefreshing: both show the spinner and hide any message.
     */
    override fun showLoading() {
        binding.refreshLayout.setRefreshing(true)
        binding.errorView.hide()
    }

    override fun showRefreshing() {
        binding.refreshLayout.setRefreshing(true)
        binding.errorView.hide()
    }

    /**
     * Shown for result code 521. The analytics event is tracked before the dialog appears; only
     * the positive button opens SocialLandingActivity, and any other button just closes the
     * dialog.
     */
    private fun showNotLoggedIn() {
        AnalyticsEvents.trackLoginRequired()
        IxdenexDialogUtils.confirm(
            activity,
            message = getString(R.string.message_not_logged_in),
            title = getString(R.string.message_not_logged_in),
            btn1 = getString(R.string.label_social_action),
            btn2 = getString(R.string.label_button_cancel),
            listener = DialogInterface.OnClickListener { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        // Go to Login screen
                        startActivity(SocialLandingActivity.createIntent(requireContext()))
                    }
                    else -> {
                    }
                }
            }
        )
    }

    /**
     * Also shows the message label, which may have been hidden elsewhere.
     */
    private fun showEmptyState() {
        binding.errorView.show()
        binding.errorView.messageLabel.show()
        binding.errorView.messageLabel.text = getString(R.string.message_no_follower)
    }

    override fun onDataCleared() {

    }

    override fun onHashtagsLoaded(hashtags: MutableList<Hashtag>) {}

    /**
     * Changes only the text and never shows the error view, so the message appears only if the
     * view is already visible; hasMore is not used.
     */
    override fun onEmptyResult(hasMore: Boolean) {
        binding.errorView.messageLabel.text = getString(R.string.message_no_follower)
    }

    override fun onLoadError(code: Int) {
        binding.refreshLayout.setRefreshing(false)
        // 256, 257 and 258 map to specific messages; any other code falls back to the local error
        // text.
        val messageId = when (code) {
            256 -> R.string.message_error_no_connection
            257 -> R.string.message_error_download_timeout
            258 -> R.string.message_error_server
            else -> R.string.message_error_local
        }
        binding.errorView.messageLabel.setText(messageId)
        binding.errorView.show()
        // The action view stays hidden, so the error view never offers a retry button.
        binding.errorView.actionView.hide()
    }

    override fun onActionError(code: Int) {
        binding.refreshLayout.setRefreshing(false)
        // Code 532 shows no message: the list leaves search mode and the error view is hidden.
        if (code == 532) {
            userFollowingListAdapter.exitSearchMode()
            binding.errorView.hide()
        } else {
            // Uses the same code-to-message mapping as onLoadError.
            val messageId = when (code) {
                256 -> R.string.message_error_no_connection
                257 -> R.string.message_error_download_timeout
                258 -> R.string.message_error_server
                else -> R.string.message_error_local
            }
            binding.errorView.messageLabel.setText(messageId)
            binding.errorView.show()
            binding.errorView.actionView.hide()
        }
    }

    override fun onRetryNeeded(code: Int) {

    }

    override fun onLoadMoreError(code: Int) {
    }

    override fun onSearchError(code: Int) {
    }

    /**
     * Adds the page after the current rows without clearing them, then passes the code on to the
     * count listener.
     */
    override fun onUsersLoaded(code: Int, users: MutableList<User>, hasNext: Boolean) {
        binding.refreshLayout.setRefreshing(false)
        binding.userList.enableLoadMore = hasNext
        userFollowingListAdapter.addItems(users)
        userFollowingListAdapter.notifyDataSetChanged()

        // Runs after the adapter update, so the count listener is called only after the rows are
        // in the adapter.
        countListener?.updateCount(code)
    }

    /**
     * Replaces every row, reports the code, and shows the no-follower message when the code is 0.
     */
    override fun onUsersReloaded(code: Int, users: MutableList<User>, hasNext: Boolean) {
        binding.refreshLayout.setRefreshing(false)
        binding.userList.enableLoadMore = hasNext

        userFollowingListAdapter.clearAll()
        userFollowingListAdapter.addItems(users)
        userFollowingListAdapter.notifyDataSetChanged()

        countListener?.updateCount(code)
        if (code == 0) {
            binding.errorView.show()
            binding.errorView.messageLabel.show()
            binding.errorView.messageLabel.text = getString(R.string.message_no_follower)
        }
    }

    /**
     * In search mode all items are cleared, otherwise only the users. A code of 0 shows the
     * no-result message instead of the no-follower one, and the count listener is not called.
     */
    override fun onUsersRefreshed(code: Int, users: MutableList<User>, hasNext: Boolean) {
        binding.refreshLayout.setRefreshing(false)
        binding.userList.enableLoadMore = hasNext
        if (userFollowingListAdapter.isSearchMode()) {
            userFollowingListAdapter.clearAll()
        } else {
            userFollowingListAdapter.clearUsers()
        }
        userFollowingListAdapter.addItems(users)
        userFollowingListAdapter.notifyDataSetChanged()
        if (code == 0) {
            binding.errorView.show()
            binding.errorView.messageLabel.show()
            binding.errorView.messageLabel.text = getString(R.string.message_no_result)
        }
    }

    /**
     * Unlike the other list callbacks, this one neither stops the refresh spinner nor reports a
     * count.
     */
    override fun onUsersAppended(code: Int, users: MutableList<User>, hasNext: Boolean) {
        binding.userList.enableLoadMore = hasNext
        userFollowingListAdapter.addItems(users)
        userFollowingListAdapter.notifyDataSetChanged()
    }

    override fun onLoadStarted() {

    }

    override fun onSearchStarted() {
    }

    override fun onProgress(code: Int) {
    }

    override fun onComplete() {
    }

    override fun onUserClicked(view: View, user: User) {
        navigateToUserProfile(user)
    }

    override fun onHeaderClick(view: View) {
        // Do nothing
    }

    override fun onUserAvatarClick(view: View, user: User) {
        navigateToUserProfile(user)
    }

    override fun onUserNameClick(view: View, user: User) {
        navigateToUserProfile(user)
    }

    override fun onUserInfoClick(view: View, user: User) {
        navigateToUserProfile(user)
    }

    override fun onItemActionClicked(view: View, user: User) {
        // Unfollowing asks for confirmation first, and the request is sent only from the confirm
        // button.
        if (user.isFollowing) {
            showUnfollowDialog(user.username) { presenter.unfollowUser(user) }
        } else {
            presenter.followUser(user)
        }
    }

    /**
     * Only the row's follow flag changes; any bus update for the same user is handled separately.
     */
    override fun onUserFollowed(user: User) {
        userFollowingListAdapter.updateFollowState(user, true)
    }

    override fun onUserUnfollowed(user: User) {
        userFollowingListAdapter.updateFollowState(user, false)
    }

    /**
     * Refreshes the row from the returned user and records the follow with the "follower_list"
     * source.
     */
    override fun onFollowSuccess(user: User) {
        userFollowingListAdapter.refreshUser(user)
        UserAnalytics.trackFollowUser(user.id, user.username, "follower_list")
    }

    /**
     * Sets the row back to not followed; only code 521 leads to the login prompt, and other codes
     * show nothing.
     */
    override fun onFollowResult(user: User, code: Int) {
        userFollowingListAdapter.refreshUser(user)
        userFollowingListAdapter.updateFollowState(user, false)

        if (code == 521) {
            showNotLoggedIn()
        }
    }

    /**
     * Sets the row back to followed; code 521 leads to the login prompt, and any other code shows
     * a failure dialog naming the user.
     */
    override fun onUnfollowResult(user: User, code: Int) {
        userFollowingListAdapter.refreshUser(user)
        userFollowingListAdapter.updateFollowState(user, true)

        if (code == 521) {
            showNotLoggedIn()
        } else {
            showMessageDialog(
                title = getString(R.string.message_failed_unfollow, user.username)
            )
        }
    }

    /**
     * Refreshes the row rather than removing it from the adapter.
     */
    override fun onUserRemoved(user: User) {
        userFollowingListAdapter.refreshUser(user)
    }

    override fun onViewingUserChanged(viewingUser: User) {
        userFollowingListAdapter.updateViewingUser(viewingUser)
    }

    /**
     * The code is ignored; the adapter's viewing user is cleared in every case.
     */
    override fun onClearViewingUser(code: Int) {
        userFollowingListAdapter.updateViewingUser(null)
    }

    override fun onSubjectUserChanged(subjectUser: User) {
        // Do nothing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 336 reloads the list, whatever the result code is.
        if (requestCode == 336) {
            presenter.refreshUsers()
        }
    }

    /**
     * A user without a username is skipped, so neither navigation nor the presenter notice
     * happens.
     */
    private fun navigateToUserProfile(user: User) {
        if (user.username == null) {
            return
        }
        doWithNavController { navController ->
            navController.navigate(
                R.id.action_global_user_profile,
                NavArgsBuilder().apply {
                    put("username", user.username)
                    put("source", "Follower List")
                }.build()
                    .toBundle()
            )
        }
        // Called after the navigation request, and only for users that have a username.
        presenter.onUserProfileOpened()
    }

    /**
     * Records a follower-list view each time the screen is displayed.
     */
    override fun onDisplay() {
        super.onDisplay()
        UserAnalytics.trackFollowerListView()
    }
}
