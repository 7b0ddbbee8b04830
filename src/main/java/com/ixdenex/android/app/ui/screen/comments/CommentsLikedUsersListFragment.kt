/*
 * Shows the users who liked one comment, loaded through a view model keyed by the comment id from
 * the navigation arguments. When the view is created, it starts the first load only if the view
 * model holds no data yet. It then sets up the list for pull-to-refresh and load-more, and last
 * subscribes to the view model's state. Each state update sets the refresh spinner, the error view
 * and the adapter's rows. The adapter's callbacks send profile taps to navigation and follow
 * toggles back to the view model.
 */
package com.ixdenex.android.app.ui.screen.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.Directions
import app.comment.CommentUsersUiModel
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.comments.listAdapter.CommentLikedUsersAdapter
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.ui.binding.LikeListBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class CommentsLikedUsersListFragment : Hilt_CommentsLikedUsersListFragment<LikeListBinding>() {
    private val navArgsLazy by navArgs<CommentsLikedUsersListFragmentArgs>()
    /**
     * Read lazily, so the navigation arguments are first resolved when onViewCreated needs them
     * rather than while the fragment is being built.
     */
    private val commentId by lazy { navArgsLazy.commentId }
    private val viewModel by viewModels<CommentsLikedUsersViewModel>()

    private val likedUsersAdapter by lazy {
        // The first argument of onUpdateFollow is ignored; only the username and the new follow
        // flag reach the view model.
        CommentLikedUsersAdapter(
            onViewProfile = { username ->
                doWithActivityNavController {
                    it.navigate(Directions.toUserProfile(username))
                }
            },
            onUpdateFollow = { _, username, isFollowing ->
                viewModel.updateFollow(username, isFollowing)
            }
        )
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> LikeListBinding = LikeListBinding::inflate

    private fun bindViewModel() {
        viewModel.stateLiveData.observe(viewLifecycleOwner, ::handleUiState)
        connectErrorEventFrom(viewModel)
    }

    private fun handleUiState(state: ViewState<CommentUsersUiModel>) {
        // The spinner shows only while Loading; a Success or Fail state hides it.
        binding.refreshUserList.isRefreshing = state is Loading
        if (state is Success) {
            // An empty Success shows the error view with the no-project message, yet still submits
            // the empty list so earlier rows are cleared.
            if (state.value.users.isEmpty()) {
                binding.errorView.messageLabel.text =
                    context?.getString(R.string.message_error_no_project)
                binding.errorView.makeVisible()
            } else {
                binding.errorView.makeGone()
            }
            likedUsersAdapter.submitList(state.value.users)
            // A false hasMore turns off load-more, so onLoadMore stops asking for pages.
            binding.userList.enableLoadMore = state.value.hasMore
        } else if (state is Fail) {
            // Clearing the rows keeps stale users from sitting under the local error message.
            likedUsersAdapter.submitList(emptyList())
            binding.errorView.messageLabel.text =
                getString(R.string.message_error_local)
            binding.errorView.makeVisible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model outlives a recreated view, so after a rotation the held list is reused
        // instead of being fetched again.
        if (viewModel.stateLiveData.value?.value == null) {
            // Load the liked users only when no data is held yet
            viewModel.loadList(commentId)
        }

        // Title and search bar
        binding.labelTitle.text = context?.getString(R.string.title_likes)
        binding.searchBar.makeGone()

        // Header
        binding.toolbar.setNavigationOnClickListener { doWithActivityNavController { it.navigateUp() } }

        // User list
        binding.userList.apply {
            adapter = likedUsersAdapter
            refreshLayout = binding.refreshUserList
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The counts come straight from the adapter, with no header or footer rows.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = likedUsersAdapter.itemCount
                override fun getLastDataPosition(): Int = likedUsersAdapter.itemCount
                override fun getHeaderCount(): Int = 0
                override fun getFooterCount(): Int = 0
            }
            // Starts off and is switched on only by a Success whose hasMore is true.
            enableLoadMore = false
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    // Refresh reloads the list from the start for the same comment.
                    viewModel.loadList(commentId)
                }

                override fun onLoadMore() {
                    viewModel.loadNext(commentId)
                }
            }
        }

        // Error view
        binding.errorView.apply {
            // The error view starts hidden with its default message; handleUiState replaces the
            // text before showing it.
            makeGone()
            hideAll()
            messageLabel.text = getString(R.string.message_error)
            messageLabel.setTextColor(requireContext().getContextColor(R.color.ixdenex_text_color_common_light_2))
        }
        // Subscribing last means any state already held is applied to a fully configured list and
        // error view.
        bindViewModel()
    }
}
