/*
 * Shows a user's liked lomotifs in a three-column grid, fed by UserLikedLomotifsViewModel through
 * LiveData. onViewCreated sets up the grid, pull-to-refresh and error view. It starts the first
 * load only when the state holds no value yet, then subscribes to privacy, list state and one-time
 * navigation events. List states drive the shimmer, the refresh spinner, the adapter contents and
 * the shared error view, while privacy updates can hide the grid on their own. Tapping a tile goes
 * through the view model, which emits an event that this fragment turns into a navigation to the
 * feed.
 */
package com.ixdenex.android.app.ui.screen.profile.like

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import app.ui.binding.UserLikedLomotifsBinding
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint
import app.event2.OneTimeEventObserver
import weltevia.FeedNavigation
import weltevia.LikedLomotifsUiModel

@AndroidEntryPoint(BaseMVVMFragment::class)
class UserLikedLomotifsFragment : Hilt_UserLikedLomotifsFragment<UserLikedLomotifsBinding>() {
    companion object {}
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> UserLikedLomotifsBinding
        get() = UserLikedLomotifsBinding::inflate
    private val viewModel by viewModels<UserLikedLomotifsViewModel>()

    private val navArgs by navArgs<UserLikedLomotifsFragmentArgs>()
    /**
     * A null username is treated as the current user's own profile by both updateGridVisibility
     * and showEmptyState.
     */
    private val username: String? by lazy { navArgs.username }

    /**
     * Created once per fragment instance and reattached to each new view in onViewCreated. Clicks
     * are sent to the view model rather than navigating here, so navigation only happens when the
     * matching event comes back.
     */
    private val likedLomotifsAdapter by lazy {
        UserLikedLomotifsGridAdapter { ixdenexId ->
            viewModel.doOnNavigateToFeed(ixdenexId, username)
        }
    }

    /**
     * Leaves the shimmer and refresh spinner alone; handleLikesState sets those before it calls
     * this.
     */
    private fun showContent() {
        binding.gridContent.isVisible = true
        binding.errorView.isVisible = false
    }

    private fun observeViewModel() {
        viewModel.likedTabPrivacyLiveData.observe(viewLifecycleOwner) {
            updateGridVisibility(it)
        }
        viewModel.stateLiveData.observe(viewLifecycleOwner) { handleLikesState(it) }
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            if (it is FeedNavigation.NavigateToFeed) {
                // feed_type is sent as the enum ordinal, so reordering FeedType changes the number
                // the feed screen receives.
                doWithNavController { navController ->
                    navController.navigate(
                        R.id.action_global_feed, bundleOf(
                            "ixdenex_id" to it.ixdenexId,
                            "page_url" to it.nextPageUrl,
                            "feed_type" to FeedType.PROFILE_LIKED_IXDENEX.ordinal,
                            "source" to "profile",
                            "content" to username,
                            "request_id" to 512
                        )
                    )
                }
            } else if (it is FeedNavigation.Empty) {
                // The grid is hidden and the spinner stopped, and the private-likes message is
                // shown without a retry button.
                binding.gridContent.makeGone()
                binding.refreshContent.isRefreshing = false
                showErrorView(
                    getString(R.string.title_liked_private_ixdenex),
                    resources.getString(R.string.message_liked_private_ixdenex, username),
                    false
                )
            }

        })
        connectErrorEventFrom(viewModel)
    }

    private fun updateGridVisibility(privacy: Int?) {
        // If username is set but getCurrentUser() returns null, the comparison is false and the
        // profile counts as someone else's.
        val isSelfProfile =
            if (username != null) username == getCurrentUser()?.username else true

        // Privacy values 1 and 2 hide the liked lomotifs from other users
        if ((privacy == 1 || privacy == 2) && !isSelfProfile) {
            // Example: privacy 2 on another user's profile takes this branch, while privacy 0 or
            // null shows the grid.
            binding.gridContent.makeGone()
            showErrorView(
                getString(R.string.title_liked_private_ixdenex),
                resources.getString(R.string.message_liked_private_ixdenex, username),
                false
            )
        } else {
            // The error view is not hidden here; showContent or a later state change handles that.
            binding.gridContent.makeVisible()
        }
    }

    private fun handleLikesState(viewState: ViewState<LikedLomotifsUiModel>) {

        // True when there is no value or the list is empty. With 9 items already loaded, Loading
        // turns the spinner on and the shimmer off; with no items it shows the shimmer instead.
        val isEmpty = viewState.value?.lomotifs.isNullOrEmpty()
        setShimmerVisible(viewState is Loading && isEmpty)
        binding.refreshContent.isRefreshing = viewState is Loading && !isEmpty
        when (viewState) {
            is Success -> {
                likedLomotifsAdapter.submitList(viewState.value.lomotifs)
                // hasMore decides whether scrolling to the end calls onLoadMore.
                binding.gridContent.enableLoadMore = viewState.value.hasMore
                if (viewState.value.lomotifs.isEmpty()) {
                    showEmptyState()
                }
            }
            is Loading -> {
                showContent()
            }
            is Fail -> {
                // The list is cleared so stale tiles don't sit behind the error. The empty title
                // is non-null, so the default header is not used, and retry is shown.
                likedLomotifsAdapter.submitList(emptyList())
                showErrorView("", getErrorMessageFor(viewState.error), true)
            }
            // Empty changes nothing beyond the shimmer and spinner updates above.
            Empty -> {
            }
        }
    }

    private fun setupErrorView() {
        // The header and icon are hidden for good. The retry button reloads from the first page,
        // and showErrorView decides per case whether it is visible.
        with(binding.errorView) {
            headerLabel.isVisible = false
            iconDisplay.isVisible = false
            actionView.apply {
                isVisible = true
                setBackgroundResource(R.drawable.bg_border_primary_button)
                setTextColor(requireContext().getContextColor(R.color.ixdenex_red))
                setOnClickListener {
                    viewModel.loadList()
                }
                setText(R.string.label_button_retry)
            }
        }
    }

    private fun showEmptyState() {
        // Own profile (or null username) gets the generic text; otherwise the message is formatted
        // with the username.
        val msg = if (username == null || getCurrentUser()?.username == username) {
            getString(R.string.message_no_liked_lomotifs)
        } else {
            resources.getString(R.string.message_no_liked_lomotifs_others, username)
        }
        showErrorView(null, msg, false)
    }

    private fun showErrorView(title: String?, errorMessage: String?, isShowAction: Boolean) {
        with(binding.errorView) {
            makeVisible()
            // A null title falls back to the default header, and a null message to the
            // no-liked-lomotifs text. The context lookup uses a safe call and may yield null.
            setSubTitle(title ?: getString(R.string.hader_no_liked_lomotifs))
            messageLabel.text = errorMessage
                ?: this@UserLikedLomotifsFragment.context?.getString(R.string.message_no_liked_lomotifs)
            actionView.isVisible = isShowAction
        }
    }

    private fun setShimmerVisible(visible: Boolean) {
        binding.shimmerLayout.toggleShimmer(visible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val swipeOffset = resources.getDimensionPixelSize(R.dimen.margin_24dp)
        // The spinner starts one offset above the top and rests at twice the offset. For example,
        // 72px gives -72 to 144.
        binding.refreshContent.setProgressViewOffset(true, -swipeOffset, swipeOffset * 2)
        with(binding.gridContent) {
            setAdapter(likedLomotifsAdapter)
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            layoutManager = GridLayoutManager(context, 3)
            refreshLayout = binding.refreshContent
            // Reports the adapter's item count to ContentAwareRecyclerView, with no header or
            // footer rows.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = likedLomotifsAdapter.itemCount
                override fun getLastDataPosition(): Int = likedLomotifsAdapter.itemCount
                override fun getHeaderCount(): Int = 0
                override fun getFooterCount(): Int = 0
            }
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.loadList()
                }

                override fun onLoadMore() {
                    viewModel.loadNext()
                }
            }
            // The gap is 1.5% of the screen width, truncated: 1080px gives 16.2, which becomes
            // 16px.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // The guard keeps a second spacing decoration from stacking on a RecyclerView that
            // already has one.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    SpacingItemDecoration(
                        (screenWidth * 0.015).toInt()
                    )
                )
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            doWithNavController {
                it.popBackStack()
            }
        }
        // Loads only when no data exists, so a recreated view reuses the list the view model
        // already holds.
        if (viewModel.stateLiveData.value?.value == null) viewModel.loadList()
        setupErrorView()
        observeViewModel()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached first, letting the destroyed
        // RecyclerView be released.
        binding.gridContent.setAdapter(null)
        super.onDestroyView()
    }
}
