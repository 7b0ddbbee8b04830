/*
 * Shows the users that one user follows, with paging, pull-to-refresh, search within the list, and
 * follow or unfollow actions on each row. The fragment is both the view for
 * UserFollowerListPresenter and the adapter's action listener. Row taps go either to the presenter
 * or to navigation, and the presenter's result callbacks feed UserFollowingListAdapter and the
 * error view. providePresenter must run before provideInternalView, because it creates the adapter
 * that setupViews wires into the RecyclerView, and onPrepare must run before both so that the
 * user's username reaches the presenter. A global event bus collector keeps follow states in step
 * with updates posted elsewhere.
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
import com.ixdenex.android.app.data.util.getColorCompat as colorOf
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
 * The generated binding type ScreenRelativeUserListBinding comes from this same layout name, so
 * the two must stay matched.
 */
@ResourceLayout(resourceLayout = R.layout.screen_relative_user_list)
class UserFollowingListFragment :
    BaseNavFragment<UserFollowerListPresenter, UserFollowerListView>(),
    UserFollowerListView,
    UserFollowingListAdapter.ActionListener {

    /**
     * Assigned only in providePresenter, which also returns it; any callback that runs earlier
     * would throw because the property is lateinit.
     */
    private lateinit var listPresenter: UserFollowerListPresenter
    /**
     * Created at the end of providePresenter, and every view callback plus setupViews dereferences
     * it, so none of them can run before the presenter is provided.
     */
    private lateinit var userFollowingListAdapter: UserFollowingListAdapter

    /**
     * Receives a count only from onUsersLoaded and onSearchResult; appended and refreshed pages
     * never report one.
     */
    private var listener: FollowListCallback? = null

    /**
     * Readable from outside but only assigned in onPrepare.
     */
    var user: User? = null
        private set
    /**
     * Chosen by onEmptyStateChanged and shown when a first load or a search comes back empty;
     * until that callback runs it is null, and the label is then given null text.
     */
    private var emptyMessage: String? = null

    private val binding: ScreenRelativeUserListBinding by viewBinding(ScreenRelativeUserListBinding::bind)

    /**
     * Records the login-required event first, then asks for confirmation; only the positive button
     * opens SocialLandingActivity, and cancelling does nothing.
     */
    private fun showLoginDialog() {
        AnalyticsEvents.trackLoginRequired()
        IxdenexDialogUtils.confirm(
            activity,
            message = getString(R.string.message_not_logged_in),
            title = getString(R.string.message_not_logged_in),
            btn1 = getString(R.string.label_social_action),
            btn2 = getString(R.string.label_button_cancel),
            listener = DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startActivity(SocialLandingActivity.createIntent(requireContext()))
                }
            }
        )
    }

    /**
     * Users with no username are skipped because the profile route is keyed by username;
     * onProfileOpened is called after the navigation block is handed to doWithNavController.
     */
    private fun openUserProfile(user: User) {
        if (user.username == null) {
            return
        }
        doWithNavController {
            val args = NavArgsBuilder().apply {
                put("username", user.username)
                put("source", "Following List")
            }.build().toBundle()
            it.navigate(R.id.action_global_user_profile, args)
        }
        listPresenter.onProfileOpened()
    }

    /**
     * The presenter's page, progress, spinner and empty events have no effect on this screen.
     */
    override fun onPageEvent(value: Int) {}

    override fun onProgressChanged(value: Int) {}

    override fun onSpinnerEvent(value: Int) {}

    override fun onEmptyEvent(value: Int) {}

    override fun onEmptyHide() {}

    override fun onContentEmpty() {
        binding.swipeRefresh.isRefreshing = true
        binding.errorView.hide()
    }
    override fun onSearchOpened() {}

    override fun onSearchClosed() {}

    override fun onSearchCleared(value: Int) {
        userFollowingListAdapter.setViewingUser(null)
    }

    override fun onUserItemClicked(view: View, user: User) {
        openUserProfile(user)
    }

    /**
     * An unfollow confirmed by the presenter drops the row entirely and logs the unfollow with the
     * "following_list" source.
     */
    override fun onUserUnfollowed(user: User) {
        userFollowingListAdapter.removeUser(user)
        UserAnalytics.trackUnfollow(user.id, user.username, "following_list")
    }

    /**
     * A successful follow keeps the row and only sets its follow flag.
     */
    override fun onUserFollowed(user: User) {
        userFollowingListAdapter.updateFollowStatus(user, true)
    }

    /**
     * A null bundle leaves user unchanged; a missing "user" key sets it to null, and the nullable
     * cast lets that through.
     */
    override fun onPrepare(bundle: Bundle?) {
        bundle?.let {
            user = bundle.getSerializable("user") as User?
        }
    }

    /**
     * Handles the first page: it stops the spinner, enables load-more only when nextPage is true,
     * appends without clearing, and reports count. When the page is empty, for example count 0
     * with users [], it shows emptyMessage; this branch never hides the error view.
     */
    override fun onUsersLoaded(count: Int, users: List<User>, nextPage: Boolean) {
        binding.swipeRefresh.isRefreshing = false
        binding.recyclerView.enableLoadMore = nextPage
        userFollowingListAdapter.addUsers(users)
        userFollowingListAdapter.notifyDataSetChanged()
        listener?.onCountChanged(count)
        if (users.isEmpty()) {
            binding.errorView.show()
            binding.errorView.messageLabel.show()
            binding.errorView.messageLabel.text = emptyMessage
        }
    }

    /**
     * Later pages are only appended; the spinner, count listener and empty state are left alone.
     */
    override fun onUsersAppended(count: Int, users: List<User>, nextPage: Boolean) {
        binding.recyclerView.enableLoadMore = nextPage
        userFollowingListAdapter.addUsers(users)
        userFollowingListAdapter.notifyDataSetChanged()
    }

    /**
     * Clears whichever set is active, search results while searching and the full list otherwise,
     * then adds the new page. The empty check uses count and the generic no-result text, not
     * emptyMessage.
     */
    override fun onUsersRefreshed(count: Int, users: List<User>, nextPage: Boolean) {
        binding.swipeRefresh.isRefreshing = false
        binding.recyclerView.enableLoadMore = nextPage
        if (userFollowingListAdapter.isSearching) {
            userFollowingListAdapter.clearSearchResults()
        } else {
            userFollowingListAdapter.clearUsers()
        }
        userFollowingListAdapter.addUsers(users)
        userFollowingListAdapter.notifyDataSetChanged()

        if (count == 0) {
            binding.errorView.show()
            binding.errorView.messageLabel.show()
            binding.errorView.messageLabel.text = getString(R.string.message_no_result)
        }
    }

    override fun onUserRemoved(user: User) {
        userFollowingListAdapter.removeUser(user)
    }

    /**
     * Unlike onUserUnfollowed, this keeps the row and only clears its follow flag.
     */
    override fun onUserUnfollowedLocally(user: User) {
        userFollowingListAdapter.updateFollowStatus(user, false)
    }

    /**
     * Besides choosing the empty text, stores a Boolean under R.id.tag_data on the label to record
     * whether the list is the viewer's own.
     */
    override fun onEmptyStateChanged(isOwnList: Boolean) {
        if (isOwnList) {
            emptyMessage = getString(R.string.message_no_following)
            binding.errorView.messageLabel.setTag(R.id.tag_data, true)
        } else {
            emptyMessage = getString(R.string.message_no_following_others)
            binding.errorView.messageLabel.setTag(R.id.tag_data, false)
        }
    }

    /**
     * Code 521 opens the login prompt; any other code shows a message dialog naming the user.
     */
    override fun onUnfollowFailed(user: User, code: Int) {
        // Revert the follow state
        userFollowingListAdapter.removeUser(user)
        userFollowingListAdapter.updateFollowStatus(user, true)
        if (code == 521) {
            showLoginDialog()
        } else {
            showMessageDialog(message = getString(R.string.message_failed_unfollow, user.username))
        }
    }

    /**
     * Mirrors onUnfollowFailed with the flag set to false, but only code 521 gives feedback; other
     * codes pass silently.
     */
    override fun onFollowStatusChanged(user: User, code: Int) {
        // Revert the follow state
        userFollowingListAdapter.removeUser(user)
        userFollowingListAdapter.updateFollowStatus(user, false)
        if (code == 521) {
            showLoginDialog()
        }
    }

    /**
     * Replaces the previous search results and reports count. Unlike onUsersLoaded, it hides the
     * error view again when there are results.
     */
    override fun onSearchResult(count: Int, users: List<User>, nextPage: Boolean) {
        binding.swipeRefresh.isRefreshing = false
        binding.recyclerView.enableLoadMore = nextPage
        userFollowingListAdapter.clearSearchResults()
        userFollowingListAdapter.addUsers(users)
        userFollowingListAdapter.notifyDataSetChanged()
        listener?.onCountChanged(count)

        if (count == 0) {
            binding.errorView.show()
            binding.errorView.messageLabel.show()
            binding.errorView.messageLabel.text = emptyMessage
        } else {
            binding.errorView.hide()
        }
    }

    override fun onViewingUserChanged(viewingUser: User) {
        userFollowingListAdapter.setViewingUser(viewingUser)
    }

    override fun onLoadingStarted() {
        binding.swipeRefresh.isRefreshing = true
        binding.errorView.hide()
    }

    override fun onRefreshDone() {}

    /**
     * Code 532 just leaves search mode and hides the error. Every other code goes through the same
     * message mapping as onErrorCode, for example 257 shows the download-timeout text and any
     * unlisted code shows the local-error text.
     */
    override fun onLoadError(code: Int) {
        binding.swipeRefresh.isRefreshing = false
        when (code) {
            532 -> {
                userFollowingListAdapter.resetSearch()
                binding.errorView.hide()
            }
            else -> {
                val message = when (code) {
                    256 ->
                        R.string.message_error_no_connection
                    257 ->
                        R.string.message_error_download_timeout
                    258 ->
                        R.string.message_error_server
                    else -> R.string.message_error_local
                }
                binding.errorView.messageLabel.setText(message)
                binding.errorView.show()
            }
        }
    }

    /**
     * Has no 532 branch, so that code falls to the local-error message here.
     */
    override fun onErrorCode(code: Int) {
        binding.swipeRefresh.isRefreshing = false
        val message = when (code) {
            256 ->
                R.string.message_error_no_connection
            257 ->
                R.string.message_error_download_timeout
            258 ->
                R.string.message_error_server
            else -> R.string.message_error_local
        }
        binding.errorView.messageLabel.setText(message)
        binding.errorView.show()
    }

    override fun onHashtagsLoaded(hashtags: List<Hashtag>) {
        userFollowingListAdapter.setHashtags(hashtags)
    }

    /**
     * The branch follows the row user's current isFollowing flag, so a stale flag picks the wrong
     * action.
     */
    override fun onItemActionClicked(view: View, user: User) {
        if (user.isFollowing) {
            // Only the confirm button unfollows through the presenter.
            showUnfollowDialog(user.username) { listPresenter.unfollowUser(user) }
        } else {
            listPresenter.followUser(user)
        }
    }

    /**
     * Uses the screen's user, not a row's, so the username may be null and is passed as is.
     * onProfileOpened runs before navigation here, the reverse of openUserProfile.
     */
    override fun onHashtagsClicked(view: View) {
        listPresenter.onProfileOpened()
        doWithNavController {
            val args = NavArgsBuilder().apply {
                put("username", user?.username)
            }.build().toBundle()
            it.navigate(R.id.action_global_favorite_hashtags, args)
        }
    }

    override fun onUserAvatarClicked(view: View, user: User) {
        openUserProfile(user)
    }

    override fun onUserRowClicked(view: View, user: User) {
        openUserProfile(user)
    }

    override fun onUserNameClicked(view: View, user: User) {
        openUserProfile(user)
    }

    override fun onSubjectUserChanged(subjectUser: User) {
    }

    /**
     * Only request code 336 triggers another page load; other results are left to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 336) {
            listPresenter.loadMore()
        }
    }

    /**
     * Tracks a screen view each time onDisplay runs.
     */
    override fun onDisplay() {
        super.onDisplay()
        UserAnalytics.trackScreenView()
    }

    override fun providePresenter(): UserFollowerListPresenter {
        val followUserRequest = FollowUserUseCase(
            DependencyResolver.createService(requireContext(), FollowApi::class.java)
        )

        // The presenter asks both the list and the search for the FOLLOWING type (its "Following
        // List" source), so searching stays within followed users.
        val requestFollowList = APIGetRelativeUserFollowList(
            createService(RelativeUserApiService::class.java)
        )
        val requestSearch = APISearchRelativeUserList(
            createService(RelativeUserApiService::class.java)
        )
        // A separate FollowApi service instance from the one given to followUserRequest.
        val unfollowUserRequest = UnfollowUserUseCase(DependencyResolver.createService(requireContext(), FollowApi::class.java))
        val blockUser = UserBlockUseCase(createService(ProfileApi::class.java))
        val fetchHashtags = ChannelUseCase(createService(DiscoveryApi::class.java))
        // The username may be null if onPrepare has not set user; it is passed as is.
        listPresenter = UserFollowerListPresenter(
            user?.username,
            "Following List",
            followUserRequest,
            requestFollowList,
            requestSearch,
            unfollowUserRequest,
            blockUser,
            fetchHashtags,
            this
        )

        // The bus collection runs in the fragment's lifecycle scope, so it ends with the fragment.
        lifecycleScope.launch {
            // Example: the screen shows user "a", and an update arrives whose viewedUser is "a"
            // with the same id as viewingUser, so it is the own list. A subject missing from the
            // list is inserted at position 0; a subject already present gets its flag set to true
            // only for Type.FOLLOW. For another user's list, only rows already present are updated
            // and none are added.
            GlobalEventBus.listen(UserListUpdate::class.java)
                .collect {
                    // Only execute updates when this screen has the same username as the one being updated
                    run {
                        // Kotlin's == treats two nulls as equal, so a screen with no username also
                        // matches updates whose viewedUser or username is null.
                        if (user?.username == it.viewedUser?.username) {
                            if (it.viewingUser?.id == it.viewedUser?.id) {
                                if (!userFollowingListAdapter.containsUser(it.subjectUser)) {
                                    // Viewing own list; add the subject user if it is missing
                                    userFollowingListAdapter.users.add(0, it.subjectUser)
                                    userFollowingListAdapter.notifyDataSetChanged()
                                } else {
                                    userFollowingListAdapter.updateFollowStatus(
                                        it.subjectUser, UserListUpdate.Type.FOLLOW == it.type
                                    )
                                }
                            } else {
                                if (userFollowingListAdapter.containsUser(it.subjectUser)) {
                                    userFollowingListAdapter.updateFollowStatus(
                                        it.subjectUser, UserListUpdate.Type.FOLLOW == it.type
                                    )
                                }
                            }
                        }
                    }
                }
        }
        // The adapter exists only from here on, which is why setupViews has to follow
        // providePresenter.
        userFollowingListAdapter = UserFollowingListAdapter()
        return listPresenter
    }

    /**
     * Hides the error view's header, icon and action so that only its message shows, then binds
     * the adapter, the list callbacks and the search bar. It returns this for provideInternalView.
     */
    fun setupViews(): UserFollowerListView {
        binding.errorView.headerLabel.hide()
        binding.errorView.iconDisplay.hide()
        binding.errorView.actionView.hide()
        binding.errorView.messageLabel.setTextColor(colorOf(this, R.color.ixdenex_text_color_common_light_2))
        binding.errorView.hide()
        userFollowingListAdapter.setActionListener(this)
        userFollowingListAdapter.setShowFooter(true)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = userFollowingListAdapter
            refreshLayout = binding.swipeRefresh
            contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                // While searching, paging goes through search with the current query text instead
                // of loadMore.
                override fun onLoadMore() {
                    if (userFollowingListAdapter.isSearching) {
                        listPresenter.search(binding.searchBar.query.toString())
                    } else {
                        listPresenter.loadMore()
                    }
                }

                // Refresh follows the same split, so the active mode is refreshed and the other is
                // kept.
                override fun onRefresh() {
                    if (userFollowingListAdapter.isSearching) {
                        listPresenter.refreshSearch(binding.searchBar.query.toString())
                    } else {
                        listPresenter.refresh()
                    }
                }
            })
            // Reports no headers or footers. The last data position is itemCount minus one, for
            // example 19 for 20 items and -1 for an empty adapter.
            adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0

                override fun getItemCount(): Int = userFollowingListAdapter.itemCount

                override fun getLastDataPosition(): Int = userFollowingListAdapter.itemCount - 1
            })
            touchEventDispatcher = (object : ContentAwareRecyclerView.TouchEventHandler {
                // Returns false for every event, so it never consumes a touch.
                override fun handleTouch(event: MotionEvent?): Boolean = false
            })
        }
        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Only clearing the text to empty changes state, by leaving search mode and hiding the
            // error; typing alone never searches, only submit does. Returning false leaves
            // SearchView's default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) {
                    userFollowingListAdapter.resetSearch()
                    binding.errorView.hide()
                }
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                listPresenter.search(query)
                return false
            }
        })
        return this
    }

    /**
     * setupViews runs here, on every call, before this is returned as the view.
     */
    override fun provideInternalView(): UserFollowerListView {
        setupViews()
        return this
    }

    /**
     * Replaces any earlier listener; a single callback is kept.
     */
    fun setListener(listener: FollowListCallback) {
        this.listener = listener
    }
}
