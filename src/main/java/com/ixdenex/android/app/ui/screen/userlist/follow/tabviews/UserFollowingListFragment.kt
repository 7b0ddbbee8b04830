/*
 * Shows the users that a given user follows, with a hashtags header above them, and connects taps,
 * search, refresh and paging to UserFollowerViewModel. onViewCreated calls setupViews, which
 * passes the username from the arguments to the view model and builds the combined list. It then
 * calls subscribeObservers, which renders what the view model emits. Loading shows the refresh
 * spinner, and Success fills both adapters and switches between the list and an empty message.
 * One-shot events report load and unfollow failures. Refresh and load-more each choose between
 * search and the plain list based on whether the search box holds text.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

import analytics.Analytics
import app.analytics.events.ProfileEvent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getFragmentColor
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.databinding.ScreenRelativeUserListBinding
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import dagger.hilt.android.AndroidEntryPoint
import app.event2.OneTimeEventObserver
import app.common.args.RequestArgs

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class UserFollowingListFragment :
    Hilt_UserFollowingListFragment<ScreenRelativeUserListBinding>() {
    /**
     * Scoped to this fragment, so its list state outlives view recreation but not the fragment
     * itself.
     */
    private val viewModel: UserFollowerViewModel by viewModels()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenRelativeUserListBinding
        get() = ScreenRelativeUserListBinding::inflate

    /**
     * Read once from the "user" argument, and a missing or null User falls back to an empty
     * string. requireArguments throws if the fragment has no arguments at all.
     */
    private val username: String by lazy {
        (requireArguments().getSerializable("user") as User?)?.username ?: ""
    }

    /**
     * Built on first use, which happens in setupViews after setUserName has run. The first flag is
     * true only when viewModel.getUserFollowerName() equals username.
     */
    private val userFollowingListAdapter: UserFollowListAdapter by lazy {
        UserFollowListAdapter(viewModel.getUserFollowerName() == username,
            false,
            ::navigateToUserProfile,
            ::onFollowItemClicked)
    }

    /**
     * Comes first in the ConcatAdapter, so its rows sit above the user rows.
     */
    private val hashtagsAdapter by lazy {
        HashtagsAdapter(::onHashtagClicked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeObservers()
    }

    private fun showLoadingIndicator() {
        dismissProgressDialog()
    }

    /**
     * Opens the tapped user's profile through the activity's nav controller and tags the source as
     * the following list.
     */
    private fun navigateToUserProfile(user: UserFollowItem) {
        doWithActivityNavController { navController ->
            navController.navigate(R.id.action_global_user_profile,
                RequestArgs.Builder().putExtra("username", user.username)
                    .putExtra("source", "Following List")
                    .build().toBundle())
        }
    }

    fun onFollowItemClicked(user: UserFollowItem) {
        val username = user.username
        // A followed user needs a confirm dialog before unfollowing. Any other item is followed at
        // once, with no dialog.
        if (user.isFollowing) {
            showUnfollowDialog(username) {
                viewModel.unfollow(user)
            }
        } else {
            viewModel.follow(user)
        }
    }

    /**
     * Opens favorite hashtags for the user whose list this screen shows, not for any tapped row.
     */
    fun onHashtagClicked() {
        doWithActivityNavController { navController ->
            navController.navigate(
                R.id.action_global_favorite_hashtags, RequestArgs.Builder()
                    .putExtra("username", username).build().toBundle()
            )
        }
    }

    /**
     * Both observers use viewLifecycleOwner, so they are removed with the view, and a recreated
     * view registers new ones instead of stacking them.
     */
    fun subscribeObservers() {
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { action ->
            when (action) {
                is UserFollowViewEvent.DisplayNothing -> {
                    showLoadingIndicator()
                }
                is UserFollowViewEvent.DisplayUnfollowError -> {
                    displayAlertMessage(
                        message = getString(R.string.message_failed_unfollow, action.username))
                }
                is UserFollowViewEvent.DisplayFailedLoadUsers -> {
                    // A failed load stops the spinner and replaces the list with the error view,
                    // which shows the message built from the error.
                    binding.refreshLayout.isRefreshing = false
                    binding.errorView.messageLabel.text = getErrorMessageFor(action.error)

                    binding.userList.makeGone()
                    binding.errorView.makeVisible()
                }
            }
        })

        viewModel.getViewStateLiveData().observe(viewLifecycleOwner, { state ->
            when (state) {
                is Loading -> {
                    binding.refreshLayout.isRefreshing = true
                    binding.errorView.makeGone()
                }
                is Success -> {
                    // The cast throws if Success ever carries a different type.
                    val model = state.value as UserFollowerUiModel
                    // Manage layout
                    binding.refreshLayout.isRefreshing = false
                    // hasMore controls whether the list keeps asking for more pages through
                    // onLoadMore.
                    binding.userList.enableLoadMore = model.hasMore

                    userFollowingListAdapter.setCurrentUsername(model.viewingUserName)
                    userFollowingListAdapter.submitList(model.users)

                    // A null hashtags value leaves the adapter's current hashtags in place.
                    model.hashtags?.let {
                        hashtagsAdapter.setHashtags(it)
                    }

                    // An empty result hides the list and reuses the error view as an empty state,
                    // with the wording depending on whether this is one's own list or someone
                    // else's.
                    if (model.users.isEmpty()) {
                        binding.errorView.makeVisible()
                        binding.userList.makeGone()

                        binding.errorView.messageLabel.makeVisible()
                        binding.errorView.messageLabel.text = if (model.isViewingOwnList) {
                            getString(R.string.message_no_following)
                        } else {
                            getString(R.string.message_no_following_others)
                        }

                    } else {
                        binding.errorView.makeGone()
                        binding.userList.makeVisible()
                    }
                }
                else -> {}
            }
        })
    }

    fun setupViews() {
        // Tells the view model whose following list to load.
        viewModel.setUserName(username, Type.FOLLOWING)

        Analytics.getEventTrackers().track(ProfileEvent.FollowingViewEvent)

        val mergeAdapter = ConcatAdapter(hashtagsAdapter, userFollowingListAdapter)

        // The error view is reduced to its message label, recoloured, and kept hidden until a
        // failure or an empty result shows it.
        binding.errorView.headerLabel.makeGone()
        binding.errorView.iconDisplay.makeGone()
        binding.errorView.actionView.makeGone()
        binding.errorView.messageLabel.setTextColor(getFragmentColor(
            R.color.ixdenex_text_color_common_light_2))
        binding.errorView.makeGone()

        binding.userList.let { userList ->
            userList.setHasFixedSize(true)
            userList.layoutManager = LinearLayoutManager(userList.context)
            userList.adapter = mergeAdapter
            userList.refreshLayout = binding.refreshLayout
            userList.contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    // With text in the search box, a refresh reruns the search for that text; with
                    // an empty box, it reloads the full following list. For example, pulling down
                    // with "an" typed calls searchList("an").
                    val searchString = binding.searchView.query.toString()

                    if (searchString.isNotEmpty()) {
                        viewModel.searchList(searchString)
                    } else {
                        viewModel.reloadFollowingList()
                    }

                }

                override fun onLoadMore() {
                    // Paging follows the same rule, so further search results load while a query
                    // is present.
                    if (binding.searchView.query.toString().isNotEmpty()) {
                        viewModel.loadMoreSearchResult(binding.searchView.query.toString())
                    } else {
                        viewModel.loadMoreFollowingList()
                    }
                }
            }

            // Counts only the user adapter, so the hashtag rows are left out of the data count.
            binding.userList.adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getFooterCount() = 0

                override fun getHeaderCount() = 0

                override fun getLastDataPosition() = userFollowingListAdapter.itemCount

                override fun getItemCount() = userFollowingListAdapter.itemCount

            }

            // The handler returns false for every touch.
            binding.userList.touchEventDispatcher = NoOpTouchEventListener()

            binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false lets SearchView continue with its default submit handling.
                override fun onQueryTextSubmit(query: String): Boolean {
                    viewModel.searchList(query)
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Each keystroke goes only to updateQuery; searchList is called only on submit
                    // or on refresh.
                    viewModel.updateQuery(newText)
                    return false
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 336 reloads the full list, whatever resultCode is and even
        // while a search is active.
        if (requestCode == 336) {
            viewModel.reloadFollowingList()
        }
    }

    private class NoOpTouchEventListener : ContentAwareRecyclerView.TouchEventHandler {
        override fun handleTouch(e: MotionEvent?): Boolean {
            return false
        }
    }
}
