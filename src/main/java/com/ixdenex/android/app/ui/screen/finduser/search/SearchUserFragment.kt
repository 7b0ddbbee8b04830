/*
 * Shows username search results held by a view model that is shared with the grandparent fragment,
 * and turns each search state into a list, empty or error panel. onViewCreated first attaches the
 * adapter, refresh, load-more and scroll listeners, then observes the view model's ViewState
 * stream. handleViewState sends Loading, Fail and Success to the view-mutating methods, and
 * failures pass through displayErrorState, which maps error codes to one of four error panels.
 * Follow toggles from the adapter go back to the view model; an unfollow happens only after the
 * user confirms a dialog.
 */
package com.ixdenex.android.app.ui.screen.finduser.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.screen.finduser.FindUserItem
import com.ixdenex.android.app.ui.screen.finduser.FindUserListAdapter2
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.databinding.FragmentSearchIxdenexUsersBinding
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import analytics.Analytics
import app.analytics.events.FriendSearchEvent
import app.analytics.events.UserActionEvent
import app.ui.annotation.ScreenLayout

@ScreenLayout(resourceLayout = R.layout.fragment_search_ixdenex_users)
@AndroidEntryPoint(BaseMVVMFragment::class)
class SearchUserFragment : Hilt_SearchUserFragment<FragmentSearchIxdenexUsersBinding>() {
    // Scoped to the grandparent fragment so the search state is shared with it
    private val searchUserViewModel: SearchUserViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() }
    )

    /**
     * Built lazily so the view model is first read when the list is set up. Follows go to the view
     * model at once, while unfollows wait for confirmation; dismissing the dialog leaves the
     * follow status unchanged.
     */
    private val adapter2: FindUserListAdapter2 by lazy {
        FindUserListAdapter2(
            onViewProfile = { userName -> openProfile(userName) },
            onUpdatedFollow = { user, willFollow ->
                trackFollowAction(user, willFollow)

                if (!willFollow) {
                    // willFollow is always false in this branch, so confirming sends an unfollow
                    // for the raw user name.
                    showUnfollowDialog(user.displayName) {
                        searchUserViewModel.updateFollowStatus(user.rawUserName, willFollow)
                    }
                } else {
                    searchUserViewModel.updateFollowStatus(user.rawUserName, willFollow)
                }
            }
        )
    }

    /**
     * The base fragment uses this inflate reference to create the binding for the layout named in
     * the annotation.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchIxdenexUsersBinding
        get() = FragmentSearchIxdenexUsersBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    /**
     * A Success whose value is null leaves the screen as it was, and any ViewState other than the
     * three handled ones is ignored. For example, a Success whose model has isEmpty true shows the
     * empty panel and never reaches showSearchResults.
     */
    private fun handleViewState(state: ViewState<SearchUsersUiModel?>) {
        when (state) {
            is Loading -> showLoadingState()
            is Fail -> showErrorState(state)
            is Success -> {
                when (val uiModel = state.value) {
                    null -> return
                    else -> {
                        when (uiModel.isEmpty) {
                            true -> showEmptyState()
                            false -> showSearchResults(uiModel)
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * The profile screen gets its data from the "username" and "source" bundle keys, so both names
     * must match what it reads.
     */
    private fun openProfile(userName: String) {
        doWithNavController { navController ->
            navController.navigate(
                R.id.action_global_user_profile,
                bundleOf("username" to userName, "source" to "search")
            )
        }
    }

    /**
     * The analytics event records the current search term together with the result count; a term
     * "an" with three users sends ("an", 3). The list is emptied before the results are submitted,
     * and the swipe spinner and error panels are cleared so only the header and list remain.
     */
    private fun showSearchResults(result: SearchUsersUiModel) {
        Analytics.getEventTrackers().track(
            UserActionEvent.UsernameSearch(
                searchUserViewModel.getSearchTerm().value, result.searchedUsers.size
            )
        )

        adapter2.submitList(emptyList())
        binding.userList.visibility = View.VISIBLE
        binding.userList.setHasLoadMore(result.hasMore)
        binding.swipeRefresh.isRefreshing = false
        binding.connectivityErrorPanel.visibility = View.GONE
        binding.errorPanel.iconEmpty.visibility = View.GONE
        binding.errorPanel.errorMessageLabel.visibility = View.GONE
        binding.resultHeader.visibility = View.VISIBLE
        binding.resultHeader.text = getString(R.string.value_username_result, searchUserViewModel.getSearchTerm().value)
        adapter2.submitList(result.searchedUsers)
    }

    /**
     * Only the error label and icon are shown here; the list, result header and connectivity panel
     * keep the visibility they had before, and only the header text is cleared.
     */
    private fun showEmptyState() {
        adapter2.submitList(emptyList())
        binding.swipeRefresh.isRefreshing = false
        binding.resultHeader.text = null
        binding.errorPanel.apply {
            errorMessageLabel.text = getString(R.string.label_no_user_title)
            errorMessageLabel.visibility = View.VISIBLE
            iconEmpty.visibility = View.VISIBLE
        }
    }

    private fun showErrorState(state: Fail<*>) {
        displayErrorState(state.error)
    }

    /**
     * The spinner is started and old results are dropped, but panels from an earlier state stay
     * visible until the next state replaces them.
     */
    private fun showLoadingState() {
        binding.swipeRefresh.isRefreshing = true
        adapter2.submitList(emptyList())
    }

    /**
     * Pull-to-refresh and reaching the list end both go to the shared view model, so the parent
     * screen sees the same search state.
     */
    private fun setupViews() {
        with(binding.userList) {
            layoutManager = LinearLayoutManager(activity)
            adapter = adapter2
            setSwipeRefreshLayout(binding.swipeRefresh)
            setActionListener(object : LMSimpleRecyclerView.ActionListener {
                override fun onRefresh() {
                    searchUserViewModel.refreshSearch()
                }

                override fun onLoadMore() {
                    searchUserViewModel.loadMoreSearchUser()
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Hiding the keyboard as soon as the user starts dragging gives the scrolled
                    // list more room.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        DeviceUtils.hideKeyboard(binding.root)
                    }
                }
            })
        }

        binding.errorPanel.iconEmpty.setImageResource(R.drawable.ic_ixdenex_happy)
        // The button stays disabled after a tap; only the four error-state methods below enable it
        // again.
        binding.refreshButton.setOnClickListener {
            binding.refreshButton.isEnabled = false
            searchUserViewModel.refreshSearch()
        }
    }

    /**
     * Used for connection timeouts. It returns early when the fragment is not added, because a
     * late failure could otherwise touch views that no longer exist. It shows the same
     * connectivity panel as the no-connection case.
     */
    private fun showIdleState() {
        if (!isAdded) return
        Analytics.getEventTrackers().track(FriendSearchEvent.UsernameSearchErrorEvent)
        binding.apply {
            refreshButton.isEnabled = true
            errorPanel.errorMessageLabel.visibility = View.GONE
            errorPanel.iconEmpty.visibility = View.GONE
            userList.visibility = View.GONE
            resultHeader.visibility = View.GONE
            connectivityErrorPanel.visibility = View.VISIBLE
            if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Used when there is no connection; the panels it shows and hides match showIdleState, and
     * only the order of the two GONE calls differs.
     */
    private fun showPlaceholderState() {
        if (!isAdded) return
        Analytics.getEventTrackers().track(FriendSearchEvent.UsernameSearchErrorEvent)
        binding.apply {
            refreshButton.isEnabled = true
            errorPanel.errorMessageLabel.visibility = View.GONE
            errorPanel.iconEmpty.visibility = View.GONE
            resultHeader.visibility = View.GONE
            userList.visibility = View.GONE
            connectivityErrorPanel.visibility = View.VISIBLE
            if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Fallback for errors with no mapped code. Unlike the server error state, it does not hide the
     * result header.
     */
    private fun showGenericErrorState() {
        if (!isAdded) return
        Analytics.getEventTrackers().track(FriendSearchEvent.UsernameSearchErrorEvent)
        binding.apply {
            refreshButton.isEnabled = true
            errorPanel.errorMessageLabel.visibility = View.VISIBLE
            errorPanel.iconEmpty.visibility = View.VISIBLE
            errorPanel.errorMessageLabel.setText(R.string.message_error)
            connectivityErrorPanel.visibility = View.GONE
            userList.visibility = View.GONE
            if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Shown for ServerProblemException; it uses the server-specific message instead of the generic
     * one.
     */
    private fun showServerErrorState() {
        if (!isAdded) return
        Analytics.getEventTrackers().track(FriendSearchEvent.UsernameSearchErrorEvent)
        binding.apply {
            refreshButton.isEnabled = true
            errorPanel.errorMessageLabel.visibility = View.VISIBLE
            errorPanel.errorMessageLabel.setText(R.string.message_error_server)
            errorPanel.iconEmpty.visibility = View.VISIBLE
            userList.visibility = View.GONE
            resultHeader.visibility = View.GONE
            connectivityErrorPanel.visibility = View.GONE
            if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Only follows are reported to analytics; unfollows send no event.
     */
    private fun trackFollowAction(user: FindUserItem.UserItem, follow: Boolean) {
        if (follow) {
            Analytics.getEventTrackers().track(
                UserActionEvent.Follow(
                    ownerId = user.id, source = Source.FollowAction.SearchUser
                )
            )
        }
    }

    /**
     * Each handler ignores its String argument and is picked by the error's code. A code outside
     * these three falls through to showGenericErrorState.
     */
    private fun displayErrorState(e: Throwable) {
        handleCommonErrors(
            e,
            arrayOf<Pair<Int, (String) -> Unit>>(
                NoConnectionException.code to { _ -> showPlaceholderState() },
                ConnectionTimeoutException.code to { _ -> showIdleState() },
                ServerProblemException.code to { _ -> showServerErrorState() }
            ),
            overrideFallbackUi = { showGenericErrorState() }
        )
    }

    /**
     * Observing with viewLifecycleOwner stops state delivery when the view is destroyed, even
     * though the view model lives as long as the grandparent fragment.
     */
    private fun observeViewModel() {
        searchUserViewModel.getSearchUsers().observe(viewLifecycleOwner, Observer { handleViewState(it) })
        connectErrorEventFrom(searchUserViewModel)
    }
}
