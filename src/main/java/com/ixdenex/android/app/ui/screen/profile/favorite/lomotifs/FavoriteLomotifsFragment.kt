/*
 * Shows a user's favorited lomotifs in a three-column grid. The grid supports pull-to-refresh,
 * paging, shimmer placeholders and an error or empty view, and the data is loaded through
 * FavoriteLomotifsViewModel. onViewCreated configures the grid and its callbacks, requests the
 * first page and then observes state and one-time events. Each ViewState decides the adapter
 * contents and which views are visible. Tapping an item asks the view model to navigate, and the
 * NavigateToFeed event it emits opens the feed through the activity's nav controller.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.lomotifs

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.profile.like.UserLikedLomotifsGridAdapter
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.ViewState
import app.event2.OneTimeEventObserver
import app.ui.binding.UserLikedLomotifsBinding
import weltevia.FeedNavigation
import weltevia.LikedLomotifsUiModel
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class FavoriteLomotifsFragment :
    Hilt_FavoriteLomotifsFragment<UserLikedLomotifsBinding>() {
    companion object {}

    /**
     * Null when the fragment has no arguments; only an explicit true hides centerView.
     */
    private val showToolbarArg: Boolean? by lazy {
        arguments?.getBoolean("show_toolbar", false)
    }

    private val navArgs by navArgs<FavoriteLomotifsFragmentArgs>()

    /**
     * Created once per fragment instance, so the same adapter is reused when the view is
     * recreated; an item click forwards its id together with the username.
     */
    private val likedLomotifsAdapter by lazy {
        UserLikedLomotifsGridAdapter { ixdenexId ->
            viewModel.doOnNavigateToFeed(ixdenexId, username)
        }
    }

    private val viewModel by viewModels<FavoriteLomotifsViewModel>()

    /**
     * Read from the navigation arguments and also sent as "content" when navigating to the feed.
     */
    private val username by lazy {
        navArgs.username
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> UserLikedLomotifsBinding
        get() = UserLikedLomotifsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (showToolbarArg == true) {
            binding.centerView.makeGone()
        }

        // The refresh spinner starts one margin above the top and ends at twice the margin below
        // it; for a 72px dimension that gives -72 and 144.
        val refreshOffset = resources.getDimensionPixelSize(R.dimen.margin_24dp)
        binding.refreshContent.setProgressViewOffset(
            true,
            -refreshOffset,
            (refreshOffset * 2)
        )

        binding.gridContent.apply {
            setAdapter(likedLomotifsAdapter)
            val animator = itemAnimator
            // Turning off change animations keeps in-place item updates from cross-fading when a
            // new list is submitted.
            if (animator is SimpleItemAnimator) {
                animator.supportsChangeAnimations = false
            }

            layoutManager = GridLayoutManager(context, 3)
            refreshLayout = binding.refreshContent
            // With no headers or footers, both the item count and the last data position are the
            // adapter's itemCount, so every row counts as data.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return likedLomotifsAdapter.itemCount
                }

                override fun getLastDataPosition(): Int {
                    return likedLomotifsAdapter.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            }
            // A pull-to-refresh restarts from the first page, while load-more asks for the next
            // one; enableLoadMore is set from each Success's hasMore below.
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.loadList()
                }

                override fun onLoadMore() {
                    viewModel.loadNext()
                }
            }

            // Spacing is 1.5% of the screen width, so a 1080px-wide screen gives 16px; the count
            // check stops a second decoration from stacking on the same grid.
            val w = Resources.getSystem().displayMetrics.widthPixels
            if (binding.gridContent.itemDecorationCount == 0) {
                addItemDecoration(
                    SpacingItemDecoration(
                        (w * 0.015).toInt()
                    )
                )
            }
        }


        binding.toolbar.setNavigationOnClickListener { v: View -> onToolbarNavigationClick(v) }
        // The first page is requested on every view creation, before the observers are attached.
        viewModel.loadList()
        setupRetryButton()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { state: ViewState<LikedLomotifsUiModel> ->
            onLikedLomotifsStateChanged(state)
        }

        val data = viewModel.uiEvents
        // Only NavigateToFeed is handled and other events are ignored. The bundle passes the feed
        // type as its ordinal, the source as "profile" and the username as content.
        data.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            if (event is FeedNavigation.NavigateToFeed) {
                doWithActivityNavController {
                    it.navigate(
                        R.id.action_global_feed,
                        bundleOf(
                            "ixdenex_id" to event.ixdenexId,
                            "page_url" to event.nextPageUrl,
                            "feed_type" to FeedType.PROFILE_FAVORITE_IXDENEX.ordinal,
                            "source" to "profile",
                            "content" to username,
                            "request_id" to 512,
                        )
                    )
                }
            }
        })
    }

    /**
     * The shimmer shows only while loading with no items, and the refresh spinner only while
     * loading with items already present. For example, a first load with a null value shows the
     * shimmer, but refreshing 20 items shows the spinner.
     */
    private fun onLikedLomotifsStateChanged(state: ViewState<LikedLomotifsUiModel>) {
        val lomotifs = state.value?.lomotifs
        val isEmpty = lomotifs.isNullOrEmpty()
        setShimmerVisible(state is Loading && isEmpty)
        binding.refreshContent.isRefreshing = state is Loading && !isEmpty
        if (state is com.ixdenex.android.mvvm.Success) {
            val data = state.value
            likedLomotifsAdapter.submitList(data.lomotifs)
            binding.gridContent.enableLoadMore = data.hasMore
            // An empty success shows the no-favorites message with its subtitle and no retry
            // button.
            if (data.lomotifs.isEmpty()) {
                showEmptyState()
            }
        } else if (state is Fail) {
            // Clear content and show error state
            likedLomotifsAdapter.submitList(emptyList())
            showErrorState(getErrorMessageFor(state.error), true, false)
        } else if (state is Loading) {
            // Loading hides the error view again, so a retry or refresh removes a previous error
            // or empty message.
            showContent()
        } else if (state is Empty) {
        }
    }

    private fun onToolbarNavigationClick(v: View) {
        doWithActivityNavController { navController: NavController -> navController.navigateUp() }
    }

    /**
     * Prepares the error view once by hiding the header and icon and styling the action as a red
     * bordered retry button that reloads the first page; showErrorState later toggles its
     * visibility.
     */
    private fun setupRetryButton() {
        binding.errorView.apply {
            headerLabel.makeGone()
            iconDisplay.makeGone()
            actionView.apply {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.bg_border_primary_button)
                setTextColor(requireContext().getContextColor(R.color.ixdenex_red))
                setOnClickListener { onRetryClicked(it) }
                setText(R.string.label_button_retry)
            }
        }
    }

    private fun onRetryClicked(view: View) {
        viewModel.loadList()
    }

    private fun showEmptyState() {
        showErrorState(getString(R.string.message_no_favorited_lomotifs), false, true)
    }

    /**
     * Shared by the error and empty cases: retry controls the action button, and showSubTitle adds
     * the no-favorites header.
     */
    private fun showErrorState(message: String, retry: Boolean, showSubTitle: Boolean) {
        binding.errorView.apply {
            makeVisible()
            if (showSubTitle) {
                setSubTitle(getString(R.string.hader_no_favorited_lomotifs))
            }
            messageLabel.text = message
            actionView.visibility = if (retry) View.VISIBLE else View.GONE
        }
    }

    private fun setShimmerVisible(visible: Boolean) {
        toggleShimmer(binding.shimmerLayout, visible)
    }

    private fun showContent() {
        binding.gridContent.visibility = View.VISIBLE
        binding.errorView.visibility = View.GONE
    }

    override fun onDestroyView() {
        // The adapter lives in a fragment field and outlives the binding, so it is detached from
        // the grid before the view goes away.
        binding.gridContent.setAdapter(null)
        super.onDestroyView()
    }
}
