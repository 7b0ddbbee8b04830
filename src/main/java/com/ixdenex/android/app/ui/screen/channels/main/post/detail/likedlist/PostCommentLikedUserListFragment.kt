/*
 * Shows a paged list of the users who liked one comment on a channel post and lets the viewer open
 * their profiles or follow and unfollow them. The fragment builds a LikedUserListViewModel from
 * the navigation arguments and the injected use cases. It observes the model's list state to fill
 * the adapter, show an empty or error message and drive the refresh spinner, and it shows each
 * error code it observes as a toast. Pull-to-refresh and scrolling reach the model through the
 * recycler's listener. The first load is requested only after all observers are attached.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail.likedlist

import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment2
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.UserActionEvent
import app.base.Directions
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.viewstate.ViewStates as ViewState
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.repo.Status
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.screen.channels.main.post.likedlist.ChannelPostLikedUserRecyclerViewAdapter
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.data.util.showToast as showToastMessage
import com.ixdenex.android.component.metrics.Source
import app.ui.binding.FragmentCommentLikedUsersBinding
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.usecase.social.posts.CommentLikesExecutor
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import javax.inject.Inject
import pagination.PaginateData
import com.ixdenex.android.app.ui.screen.channels.main.post.likedlist.PostLikedUserViewItem

@AndroidEntryPoint(BaseFragment2::class)
class PostCommentLikedUserListFragment :
    Hilt_PostCommentLikedUserListFragment<FragmentCommentLikedUsersBinding>() {

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentCommentLikedUsersBinding = FragmentCommentLikedUsersBinding::inflate

    private val navArgs: PostCommentLikedUserListFragmentArgs by navArgs()
    /**
     * These lazy reads first run inside the view model factory, after the fragment has been given
     * its arguments.
     */
    private val postId: String by lazy { navArgs.postId }
    private val channelId: String by lazy { navArgs.channelId }
    private val commentId: String by lazy { navArgs.commentId }

    @Inject
    lateinit var followUser: GetUser

    @Inject
    lateinit var unfollowUser: RemoveFollower

    @Inject
    lateinit var getPostCommentLikes: CommentLikesExecutor

    private val errorMessageProvider by lazy { ErrorMessageMapper(requireContext()) }

    /**
     * The factory runs only when no model exists yet for this fragment, so the ids and use cases
     * are captured once and the model survives view recreation.
     */
    private val viewModel: LikedUserListViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LikedUserListViewModel(
                    channelId, postId, commentId,
                    getPostCommentLikes,
                    followUser, unfollowUser
                ) as T
            }
        }
    }

    /**
     * The same profile-navigation handler fills four of the adapter's callbacks, so each of those
     * opens the tapped user's profile; the last callback toggles follow. The current user is read
     * once, on first use of the adapter.
     */
    private val likedUserAdapter by lazy {
        ChannelPostLikedUserRecyclerViewAdapter(
            getCurrentUser(),
            ::navigateToUserProfileOnItemClick,
            ::navigateToUserProfileOnItemClick,
            ::navigateToUserProfileOnItemClick,
            ::navigateToUserProfileOnItemClick,
            ::toggleFollowOnItemClick
        )
    }

    /**
     * Navigation goes through the activity's nav controller rather than this fragment's, and the
     * position argument is not used.
     */
    private fun navigateToUserProfileOnItemClick(user: User, position: Int) {
        doWithActivityNavController {
            it.navigate(Directions.toUserProfile(user.username))
        }
    }

    private fun onNavigationClick(view: View) {
        doWithActivityNavController {
            it.navigateUp()
        }
    }

    /**
     * Each status changes different views: SUCCESS sets the list and paging, ERROR shows a
     * message, and the spinner line at the end tracks LOADING.
     */
    private fun onLikedUsersResourceChanged(state: ViewState<PaginateData<PostLikedUserViewItem>>) {
        when (state.status) {
            Status.SUCCESS -> {
                // A success with no data returns here, before the spinner line, so the spinner
                // keeps its last state.
                val likedUsers = state.data?.list ?: return
                if (likedUsers.isEmpty()) {
                    binding.errorView.apply {
                        messageLabel.text = getString(R.string.message_no_likes)
                        messageLabel.isVisible = true
                        isVisible = true
                    }
                } else {
                    binding.errorView.isGone = true
                }
                likedUserAdapter.submitList(likedUsers)
                // Paging follows the server: a page whose data reports no next page sets this to
                // false, so scrolling to the end stops calling loadMore.
                binding.userList.enableLoadMore = state.data?.hasNextPage() == true
            }
            // The adapter is not cleared here, so rows from the last success stay under the error
            // message.
            Status.ERROR -> {
                binding.errorView.apply {
                    messageLabel.text = getString(R.string.message_error_local)
                    messageLabel.isVisible = true
                    isVisible = true
                }
            }
            else -> {
            }
        }
        // The spinner shows only while LOADING; SUCCESS and ERROR both hide it.
        binding.refreshUserList.isRefreshing = state.status == Status.LOADING
    }

    private fun toggleFollowOnItemClick(
        user: User,
        position: Int
    ) {
        val userId = user.id
        // A user with a null username is ignored, because the view model needs the username to
        // toggle.
        user.username?.let { username ->
            if (user.isFollowing) {
                // Only an unfollow needs the dialog, and the analytics event is tracked only once
                // the user confirms it; a follow is sent at once and is not tracked.
                showUnfollowDialog(user.name) {
                    viewModel.toggleFollow(userId, username)

                    Analytics.getEventTrackers().track(
                        UserActionEvent.Unfollow(
                            Source.UnfollowFrom.ChannelPostCommentLikedUser,
                            username
                        )
                    )
                }
            } else {
                viewModel.toggleFollow(userId, username)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            this.onNavigationClick(it)
        }
        // The shared error view is cut down to its message label and starts hidden; the state
        // handler shows it again with the empty-list or error text.
        binding.errorView.apply {
            makeGone(actionView)
            makeGone(actionView)
            makeGone(headerLabel)
            makeGone(iconDisplay)
            isGone = true
            messageLabel.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ixdenex_text_color_common_light_2
                )
            )
        }
        // Load more stays off until the first successful page reports that a next page exists.
        binding.userList.apply {
            enableLoadMore = (false)
            layoutManager = LinearLayoutManager(context)
            refreshLayout = (binding.refreshUserList)
            adapter = likedUserAdapter
            contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.refresh()
                }

                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            })
            adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return likedUserAdapter.itemCount
                }

                // With no header or footer rows, the last data position is taken as the adapter's
                // item count.
                override fun getLastDataPosition(): Int {
                    return likedUserAdapter.itemCount
                }

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            })
        }

        viewModel.listState.observe(viewLifecycleOwner) {
            onLikedUsersResourceChanged(it)
        }

        // Each error code is turned into text by the mapper and shown as a toast.
        viewModel.errors.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { errorCode ->
                requireContext().showToastMessage(
                    errorMessageProvider.messageForErrorCode(errorCode)
                )
            }
        )

        // This runs on every view creation, so coming back to this screen reloads the list from
        // the first page.
        viewModel.refresh()
    }
}
