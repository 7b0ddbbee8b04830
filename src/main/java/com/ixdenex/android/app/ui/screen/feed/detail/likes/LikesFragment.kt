/*
 * Shows the users who liked a feed item as one page of the feed detail pager, loads them in pages
 * through LikesViewModel, and lets the viewer open a profile or follow and unfollow a user.
 * newInstance stores the bundle plus two host callbacks, one for the comment button and one for
 * the formatted like count. The callbacks are plain fields, so they are not kept in the arguments.
 * Data flows from the view model's likes LiveData into onLikesStateChanged, which drives the
 * refresh spinner, the error view and the adapter. Pull-to-refresh and reaching the list end call
 * loadLikes(true) and loadLikes(false). The pager may call loadLikesFromArguments to switch to
 * another id; views are wired in onViewCreated and detached in onDestroyView.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.likes

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.getFragmentColor
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.screen.feed.detail.FeedDetailPagerAdapter
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.component.metrics.Source
import app.ui.binding.FeedDetailLikesBinding
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.mvvm.pagination.LoadingState
import app.base.Directions
import app.event2.OneTimeEventObserver
import app.pagination.PaginatedResult
import app.analytics.events.UserActionEvent
import app.follow.LikesAdapter

@AndroidEntryPoint(BaseMVVMFragment::class)
class LikesFragment : Hilt_LikesFragment<FeedDetailLikesBinding>(), FeedDetailPagerAdapter.FeedPageItem {

    /**
     * Host callbacks set only by newInstance; until then they are empty lambdas, so clicks and
     * count updates do nothing.
     */
    private var onComment: () -> Unit = {}
    private var onLikesCountChanged: (String) -> Unit = {}
    /**
     * The comment box is shown when the argument is absent; requireArguments throws if the
     * fragment was given a null bundle.
     */
    private val showCommentBox by lazy { requireArguments().getBoolean("arg_show_comment_box", true) }

    private val viewModel by viewModels<LikesViewModel>()
    /**
     * The adapter lives as long as the fragment, not the view, so onDestroyView drops its listener
     * and onViewCreated sets it again.
     */
    private val ixdenexLikesListAdapter: LikesAdapter by lazy { LikesAdapter() }
    /**
     * All four row click kinds open the same profile by username; only the image click also
     * records an analytics event.
     */
    private val actionListener by lazy {
        object : LikesAdapter.UserActionListener {
            override fun onUsernameClicked(view: View, user: User) {
                doWithActivityNavController { navController ->
                    navController.navigate(Directions.toUserProfile(user.username))
                }
            }

            override fun onImageClicked(view: View, user: User) {
                Analytics.getEventTrackers().track(UserActionEvent.PortraitClick(Source.LikeList, user.id))
                doWithActivityNavController { navController ->
                    navController.navigate(Directions.toUserProfile(user.username))
                }
            }

            override fun onNameClicked(view: View, user: User) {
                doWithActivityNavController { navController ->
                    navController.navigate(Directions.toUserProfile(user.username))
                }
            }

            override fun onRowClicked(view: View, user: User) {
                doWithActivityNavController { navController ->
                    navController.navigate(Directions.toUserProfile(user.username))
                }
            }

            /**
             * Following needs a signed-in user; an already followed user gets a confirmation
             * dialog before unfollow, while anyone else is followed at once.
             */
            override fun onFollowClicked(view: View, user: User) {
                runIfLoggedIn {
                    if (user.isFollowing) {
                        this@LikesFragment.showUnfollowDialog(user.username) {
                            viewModel.unfollow(user)
                        }
                    } else {
                        viewModel.follow(user)
                    }
                }
            }

        }
    }

    companion object {
        /**
         * The bundle becomes the arguments as given; a null bundle leaves the fragment without
         * arguments.
         */
        fun newInstance(
            bundle: Bundle?,
            onComment: () -> Unit,
            onLikesCountChanged: (String) -> Unit
        ) = LikesFragment().also {
            it.arguments = bundle
            it.onComment = onComment
            it.onLikesCountChanged = onLikesCountChanged
        }
    }

    /**
     * Load likes explicitly
     */
    fun loadLikesFromArguments(any: Any) {
        // If the argument is not a Bundle or has no "ixdenex_id", the previous id is kept and the
        // likes are reloaded for it.
        val arg = any as? Bundle
        arg?.getString("ixdenex_id")?.let {
            viewModel.setIxdenexId(it)
        }
        // The list is cleared before reloading so likes from the previous ixdenex do not stay
        // visible while the new first page loads.
        ixdenexLikesListAdapter.submitList(emptyList())
        // true reloads from the first page, the same call that pull-to-refresh makes, while false
        // only fetches the next page.
        viewModel.loadLikes(true)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FeedDetailLikesBinding
        get() = FeedDetailLikesBinding::inflate

    /**
     * Only request code 336 triggers a reload from the first page; every other result is ignored
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            336 -> {
                viewModel.loadLikes(true)
            }
        }
    }

    /**
     * Detaching before super keeps the binding usable, and it stops the list and the adapter from
     * holding onto the destroyed view.
     */
    override fun onDestroyView() {
        ixdenexLikesListAdapter.listener = null
        binding.userList.adapter = null
        binding.userList.refreshLayout = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The error view is reduced to its message label and hidden until onLikesStateChanged
        // shows it for a failure or an empty list.
        with(binding.errorView) {
            actionView.makeGone()
            actionView.makeGone()
            headerLabel.makeGone()
            iconDisplay.makeGone()
            messageLabel.setTextColor(getFragmentColor(R.color.ixdenex_text_color_common_light_2))
            makeGone()
        }
        // Set up adapter
        ixdenexLikesListAdapter.listener = actionListener

        // Set up user list
        with(binding.userList) {
            // Enable auto load
            setHasFixedSize(true)
            // Load-more starts on and is later set from each successful result's canLoadMore.
            enableLoadMore = true
            layoutManager = LinearLayoutManager(binding.userList.context)

            // Set up refresh
            refreshLayout = binding.refreshUserList

            // Attach adapter
            this.adapter = ixdenexLikesListAdapter

            // Set content action listener
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.loadLikes(true)
                }

                override fun onLoadMore() {
                    viewModel.loadLikes(false)
                }
            }
            // With no headers or footers, the last data position is reported as the item count, so
            // an adapter with 5 likes reports 5 for both values.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount() = ixdenexLikesListAdapter.itemCount
                override fun getLastDataPosition() = ixdenexLikesListAdapter.itemCount
                override fun getHeaderCount() = 0
                override fun getFooterCount() = 0
            }

            // Returning false means this handler consumes no touch event.
            touchEventDispatcher = object : ContentAwareRecyclerView.TouchEventHandler {
                override fun handleTouch(event: MotionEvent?): Boolean {
                    return false
                }
            }
        }
        val listLayoutParams = binding.refreshUserList.layoutParams as ConstraintLayout.LayoutParams
        listLayoutParams.topMargin = 0
        // The comment button only forwards to the host's onComment callback.
        binding.commentBox.root.visibility = if (showCommentBox) View.VISIBLE else View.GONE
        binding.commentBox.btnCommentBox.setOnClickListener(::onCommentButtonClicked)

        // Listen to changes
        viewModel.likes.observe(viewLifecycleOwner, ::onLikesStateChanged)
        viewModel.likesCount.observe(viewLifecycleOwner, ::onLikesCountUpdated)
        // Each event is handled once: Idle scrolls the list back to the top, and a failed unfollow
        // shows an alert naming that user.
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { state ->
                when (state) {
                    is UnfollowState.Idle -> {
                        binding.userList.smoothScrollToPosition(0)
                    }
                    is UnfollowState.FailedToUnfollow -> {
                        displayAlertMessage(
                            message = getString(R.string.message_failed_unfollow, state.username)
                        )
                    }
                }
            }
        )
        connectErrorEventFrom(viewModel)
    }

    // Asks for login first when no user is signed in
    private fun runIfLoggedIn(action: () -> Unit) {
        if (!isUserLoggedIn()) {
            displaySignUp()
            return
        }
        action()
    }

    private fun onCommentButtonClicked(view: View) {
        onComment.invoke()
    }

    private fun onLikesStateChanged(result: PaginatedResult<IxdenexLike>) {
        // The spinner shows only while the first page loads, so a load-more in progress leaves it
        // off.
        binding.refreshUserList.isRefreshing = (result.loadingState == LoadingState.Initial)
        // Visible on a failure or an empty success, for example a Success with 0 items, which then
        // shows the no-likes text.
        binding.errorView.isVisible = result is PaginatedResult.Fail ||
            (result is PaginatedResult.Success && result.items.isEmpty())
        when (result) {
            is PaginatedResult.Fail -> {
                binding.errorView.messageLabel.apply {
                    setTextColor(requireContext().getContextColor(R.color.ixdenex_text_color_common_light_2))
                    text = getErrorMessageFor(result.error)
                }
            }
            is PaginatedResult.Success -> {
                // The current user is set before the list is submitted so the new rows bind with
                // it.
                ixdenexLikesListAdapter.currentUser = getCurrentUser()
                ixdenexLikesListAdapter.submitList(result.items)
                binding.userList.enableLoadMore = result.canLoadMore
                if (result.items.isEmpty()) {
                    binding.errorView.messageLabel.apply {
                        setTextColor(requireContext().getContextColor(R.color.ixdenex_text_color_common_light_2))
                        text = getString(R.string.message_no_likes)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * A null count is skipped. A count of 3 selects the plural form for 3, is formatted with "3"
     * and is handed to the host callback.
     */
    private fun onLikesCountUpdated(count: Int?) {
        count?.let { this.onLikesCountChanged.invoke(resources.getQuantityString(
            com.ixdenex.android.R.plurals.feed_like_counts,
            count,
            count.toString()
        )) }
    }
}
