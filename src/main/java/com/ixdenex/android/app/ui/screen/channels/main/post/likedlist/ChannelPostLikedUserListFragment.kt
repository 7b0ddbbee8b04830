/*
 * Shows the users who liked a channel post, with paging, pull-to-refresh, error display and follow
 * toggling, all driven by a view model's LiveData. onViewCreated sets up the toolbar, the error
 * view and the paging list, routes refresh and load-more requests to the view model, subscribes to
 * liked users, UI state and error codes, and then starts the first refresh. updateLikedUsers hands
 * each list to the adapter and shows an empty message. renderViewState switches the spinner, list
 * and error view for each state. Row clicks either open a profile or toggle following, with a
 * confirmation dialog before an unfollow.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.likedlist

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.Directions
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.ui.binding.LikeListBinding
import errors.ErrorCodes
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.data.util.showToast as showToastMessage
import com.ixdenex.android.domain.entity.social.user.User

@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelPostLikedUserListFragment :
    Hilt_ChannelPostLikedUserListFragment<LikeListBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LikeListBinding =
        LikeListBinding::inflate
    /**
     * Lazy because requireContext throws until the fragment is attached, so this cannot be built
     * while the fragment is being constructed.
     */
    private val errorMessageProvider: ErrorMessageMapper by lazy {
        ErrorMessageMapper(requireContext())
    }

    private val viewModel: ChannelPostLikedUserListViewModel by viewModels()

    /**
     * Built on first use in onViewCreated, so getCurrentUser and the callbacks resolve once the
     * fragment is attached; the first four callback slots all open the profile, and the last one
     * toggles following.
     */
    private val likedUserRecyclerViewAdapter by lazy {
        ChannelPostLikedUserRecyclerViewAdapter(
            getCurrentUser(),
            this::navigateToUserProfileOnItemClick,
            this::navigateToUserProfileOnItemClick,
            this::navigateToUserProfileOnItemClick,
            this::navigateToUserProfileOnItemClick,
            this::toggleFollowOnItemClick,
        )
    }

    /**
     * An empty list reuses the error view as an empty state by showing the no-likes message; a
     * non-empty list leaves the error view's visibility to renderViewState.
     */
    private fun updateLikedUsers(users: List<PostLikedUserViewItem>) {
        likedUserRecyclerViewAdapter.submitList(users)
        binding.userList.enableLoadMore = true

        if (users.isEmpty()) {
            binding.errorView.messageLabel.apply {
                text = getString(R.string.message_no_likes)
                makeVisible()
            }
            binding.errorView.makeVisible()
        }
    }

    /**
     * Every state sets the spinner and the error view again, so only Loading shows the spinner and
     * only Error shows the error view; null and other states leave the list's visibility as it
     * was.
     */
    private fun renderViewState(viewState: ChannelPostLikedUserListViewModel.UiState?) {
        binding.refreshUserList.apply {
            isRefreshing = viewState is ChannelPostLikedUserListViewModel.UiState.Loading
        }
        binding.errorView.isVisible = viewState is ChannelPostLikedUserListViewModel.UiState.Error
        when (viewState) {
            is ChannelPostLikedUserListViewModel.UiState.Error -> binding.apply {
                userList.isVisible = false
                errorView.apply {
                    isVisible = true
                    // The action button appears only for offline codes; for other codes the user
                    // sees only the message.
                    actionView.isVisible = ErrorCodes.isOffline(viewState.errorCode)
                    // Only retryable codes get the retry styling and the click handler; every
                    // code gets a mapped message.
                    if (ErrorCodes.isOffline(viewState.errorCode)) {
                        actionView.apply {
                            setBackgroundResource(R.drawable.bg_border_primary_button)
                            setTextColor(requireContext().getContextColor(R.color.ixdenex_red))
                            setText(R.string.label_button_retry)
                            setOnClickListener(::onRetryClicked)
                        }
                    }

                    // Set for every error code, whether or not it can be retried.
                    errorView.messageLabel.text =
                        errorMessageProvider.messageForErrorCode(viewState.errorCode)
                }
            }

            is ChannelPostLikedUserListViewModel.UiState.Loaded -> binding.apply {
                userList.isVisible = true
            }

            else -> Unit
        }
    }

    private fun onRetryClicked(view: View) {
        viewModel.refresh()
    }

    /**
     * Unfollowing goes through a confirmation dialog and toggles only from its confirm callback;
     * following toggles at once.
     */
    private fun toggleFollowOnItemClick(user: User, position: Int) {
        if (user.isFollowing) {
            showUnfollowDialog(user.name) {
                viewModel.toggleFollow(user)
            }
        } else {
            viewModel.toggleFollow(user)
        }
    }

    /**
     * The profile route is keyed by the user's username.
     */
    private fun navigateToUserProfileOnItemClick(user: User, position: Int) {
        this.doWithNavController {
            it.navigate(Directions.toUserProfile(user.username))
        }
    }

    private fun onNavigationClick(view: View) {
        this.doWithNavController {
            it.navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.searchBar.isVisible = false
        binding.labelTitle.text = getString(R.string.label_post_likes)
        // The error view starts hidden, with only its message label in use, recoloured for the
        // empty and error text.
        binding.errorView.apply {
            actionView.makeGone()
            actionView.makeGone()
            headerLabel.makeGone()
            iconDisplay.makeGone()
            isVisible = false
            messageLabel.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ixdenex_text_color_common_light_2
                )
            )
        }

        // Linking refreshLayout lets the list handle pull-to-refresh through
        // contentActionListener, which, like scrolling for more, is forwarded to the view model.
        binding.userList.apply {
            enableLoadMore = true
            layoutManager = LinearLayoutManager(context)
            refreshLayout = binding.refreshUserList
            adapter = likedUserRecyclerViewAdapter
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.refresh()
                }

                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            }
            // With no header or footer rows, the adapter's item count is the whole content.
            adapterContentCallback =
                object : ContentAwareRecyclerView.AdapterContentCallback {
                    override fun getItemCount() =
                        likedUserRecyclerViewAdapter.itemCount

                    override fun getLastDataPosition() =
                        likedUserRecyclerViewAdapter.itemCount

                    override fun getHeaderCount() = 0
                    override fun getFooterCount() = 0
                }
        }

        // Bound to viewLifecycleOwner so that updates stop when the view is destroyed and never
        // touch a released binding.
        viewModel.likedUsers.observe(viewLifecycleOwner, this::updateLikedUsers)
        viewModel.uiState.observe(viewLifecycleOwner, this::renderViewState)
        // Error codes delivered as events are shown as a toast carrying the mapped message, apart
        // from the state-driven error view.
        viewModel.errorCode.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { errorCode ->
                requireContext().showToastMessage(
                    errorMessageProvider.messageForErrorCode(
                        errorCode
                    )
                )
            })

        // Called after the observers are registered, so the first Loading state and results are
        // rendered.
        viewModel.refresh()
    }
}
