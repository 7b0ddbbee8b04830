/*
 * Shows one user's followers in a searchable, pull-to-refresh, paged list whose rows can follow,
 * unfollow or open a profile. onViewCreated wires the views through initView and then subscribes
 * to the view model's state and one-time events, so the adapter exists before any list arrives.
 * Refresh and load-more go to search calls while the search box holds text and to follower-list
 * calls otherwise. Success states feed the adapter and switch between the list and an
 * empty-message view, while failure events swap in the error view.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.args.RequestArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import app.ui.binding.RelativeUserListBinding
import app.event2.OneTimeEventObserver

@AndroidEntryPoint(BaseMVVMFragment::class)
class UserFollowerListFragment : Hilt_UserFollowerListFragment<RelativeUserListBinding>() {
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userFollowingListAdapter: UserFollowListAdapter
    /**
     * Read on first access from the "user" Serializable argument; requireArguments throws if the
     * fragment was created without arguments.
     */
    private val username: String by lazy {
        (requireArguments().getSerializable("user") as User?)?.username ?: ""
    }

    private val viewModel: UserFollowerViewModel by viewModels()

    override val bindingInflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) -> RelativeUserListBinding = { inflater, parent, attachToParent ->
        RelativeUserListBinding.inflate(inflater, parent, attachToParent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result with request code 336 reloads the list; every other code is passed to
        // super and otherwise ignored.
        if (requestCode == 336) {
            viewModel.reloadFollowingList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because the Success observer calls submitList on the adapter
        // created there.
        initView()
        subscribeObservers()
    }

    private fun showNoFollowers() {
        binding.errorView.makeVisible()
        binding.errorView.messageLabel.makeVisible()
        binding.errorView.messageLabel.text = getString(R.string.message_no_follower)
    }

    private fun dismissLoading() {
        dismissProgressDialog()
    }

    fun initView() {
        // setUserName is called before getUserFollowerName is read below, so the adapter's first
        // flag is computed after the view model has the name.
        viewModel.setUserName(username, Type.FOLLOWER)
        userFollowingListAdapter = UserFollowListAdapter(
            viewModel.getUserFollowerName() == username,
            true,
            {
                navigateToUserProfile(it)
            },
            {
                onFollowItemClicked(it)
            }
        )
        // Strips the error view down to its message label and hides it until a failure or an empty
        // result needs it.
        binding.errorView.actionView.makeGone()
        binding.errorView.headerLabel.makeGone()
        binding.errorView.iconDisplay.makeGone()
        binding.errorView.messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_common_light_2))
        binding.errorView.makeGone()

        binding.userList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = userFollowingListAdapter
            refreshLayout = binding.refreshLayout
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    // The query decides the source: with "ann" typed, a pull-to-refresh reruns
                    // searchList("ann"); with an empty box it reloads the full list.
                    if (binding.searchView.query.toString().isNotEmpty()) {
                        viewModel.searchList(binding.searchView.query.toString())
                    } else {
                        viewModel.reloadFollowingList()
                    }
                }

                override fun onLoadMore() {
                    // Same split as refresh, so paging continues whichever list is currently
                    // shown.
                    if (binding.searchView.query.toString().isNotEmpty()) {
                        viewModel.loadMoreSearchResult(binding.searchView.query.toString())
                    } else {
                        viewModel.loadMoreFollowingList()
                    }
                }
            }
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                // The callback reports the adapter's size and zero headers and footers, so every
                // adapter position counts as data.
                override fun getItemCount(): Int = userFollowingListAdapter.itemCount

                override fun getLastDataPosition(): Int = userFollowingListAdapter.itemCount

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            }
            touchEventDispatcher = NoOpTouchEventDispatcher()
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) {
                    viewModel.restoreUser()
                    binding.userList.makeVisible()
                    binding.errorView.makeGone()
                }
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.searchList(query)
                return false
            }
        })

        // Replaces the listener set above.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke is forwarded to the view model; returning true marks the change
                // as handled by this listener.
                viewModel.updateQuery(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning true marks the submit as handled, so SearchView runs no default submit
                // action.
                return true
            }
        })
    }

    fun onFollowItemClicked(user: UserFollowItem) {
        // Unfollowing goes through a confirmation dialog and runs only from its callback;
        // following happens at once.
        if (user.isFollowing) {
            showUnfollowDialog(user.username) {
                viewModel.unfollow(user)
            }
        } else {
            viewModel.follow(user)
        }
    }

    fun subscribeObservers() {
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                // The failure branch stops the refresh indicator and replaces the list with the
                // error view showing the mapped message.
                when (it) {
                    is UserFollowViewEvent.DisplayFailedLoadUsers -> {
                        binding.refreshLayout.setRefreshingDeferred(false)
                        binding.errorView.messageLabel.text = getErrorMessageFor(it.error)
                        binding.errorView.makeVisible()
                        binding.userList.makeGone()
                    }
                    is UserFollowViewEvent.DisplayNothing -> dismissLoading()
                    is UserFollowViewEvent.DisplayUnfollowError -> {
                        displayAlertMessage(
                            message = getString(
                                R.string.message_failed_unfollow,
                                it.username
                            )
                        )
                    }
                }
            }
        )

        viewModel.getViewStateLiveData().observe(
            viewLifecycleOwner,
            Observer { resource ->
                if (resource != null) {
                    // Any non-null state sets the spinner, so Loading turns it on and every other
                    // state, Success or not, turns it off.
                    val loading = resource is Loading
                    binding.refreshLayout.setRefreshingDeferred(loading)
                    if (loading) {
                        binding.errorView.makeGone()
                    } else if (resource is Success) {
                        // hasMore gates further onLoadMore calls, and the new users are submitted
                        // before visibility is chosen.
                        resource.value.let { result ->
                            binding.userList.enableLoadMore = result.hasMore

                            userFollowingListAdapter.submitList(result.users)

                            // The empty check uses result.count rather than the size of
                            // result.users: a Success with count 0 shows the no-follower message
                            // and hides the list even if users is non-empty.
                            if (result.count == 0) {
                                showNoFollowers()
                                binding.userList.makeGone()
                            } else {
                                binding.errorView.makeGone()
                                binding.userList.makeVisible()
                            }
                        }
                    }
                }
            }
        )
    }

    private fun navigateToUserProfile(user: UserFollowItem) {
        // Navigation goes through the activity's controller with a bundle holding the row's
        // username and the "Follower List" source tag.
        doWithActivityNavController {
            it.navigate(
                R.id.action_global_user_profile,
                RequestArgs.Builder()
                    .putExtra("username", user.username)
                    .putExtra("source", "Follower List")
                    .build()
                    .toBundle()
            )
        }
    }
}
