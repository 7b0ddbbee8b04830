/*
 * Shows one user's items as a paged three-column grid inside a profile screen, driven by
 * UserLomotifsViewModel. When the view is created, the grid is wired up and the first load starts
 * only if the view model holds no data yet. Two streams are then observed: state (Loading,
 * Success, Fail) drives the shimmer, the swipe spinner, the grid contents and the empty and error
 * panels, and uiEvents triggers feed navigation, project creation or the error panel. Grid
 * callbacks go to viewModel.doOnNavigateToFeed, and navigation itself runs only when a
 * NavigateToFeed event arrives.
 */
package com.ixdenex.android.app.ui.screen.profile.ixdenex

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getFragmentColor
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.profile.UserProfileFragment
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import app.event2.OneTimeEventObserver
import app.ui.binding.UserContentBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class UserLomotifsFragment : Hilt_UserLomotifsFragment<UserContentBinding>() {
    /**
     * requireArguments throws if the fragment has no arguments bundle; a missing "username" key
     * gives null, which is passed on as the feed's "content".
     */
    private val username by lazy {
        requireArguments().getString("username")
    }

    /**
     * getBoolean returns false when the key is absent, so a missing flag is treated as viewing
     * someone else's profile.
     */
    private val isViewingOwnProfile by lazy {
        requireArguments().getBoolean("viewing_own_profile")
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> UserContentBinding =
        UserContentBinding::inflate

    private val viewModel: UserLomotifsViewModel by viewModels()

    /**
     * The lazy adapter belongs to the fragment, not the view, so the same instance is reused when
     * the view is recreated.
     */
    private val userIxdenexAdapter by lazy {
        UserLomotifsGridAdapter {
            viewModel.doOnNavigateToFeed(it)
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter before the view is destroyed keeps the fragment-held adapter from
        // referencing the old RecyclerView.
        binding.gridContent.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * The feed type is sent as an enum ordinal, so reordering FeedType changes what the receiving
     * screen reads.
     */
    private fun navigateToFeed(ixdenexId: String?, nextPageUrl: String?) {
        doWithActivityNavController {
            it.navigate(
                R.id.action_global_feed, bundleOf(
                    "ixdenex_id" to ixdenexId,
                    "feed_type" to FeedType.PROFILE.ordinal,
                    "source" to "profile",
                    "content" to username,
                    "page_url" to nextPageUrl,
                    "request_id" to 512
                )
            )
        }
    }

    /**
     * The parent profile is refreshed only when this fragment is hosted directly by a
     * UserProfileFragment; the list reloads in every case.
     */
    private fun refreshProfile() {
        (parentFragment as? UserProfileFragment)?.refreshIfLoggedIn()
        viewModel.loadList()
    }

    private fun setupRecyclerView() {
        val margin24 = resources.getDimensionPixelSize(R.dimen.margin_24dp)
        // With a 24dp margin of 72px, the spinner starts hidden at -72px and settles at 144px
        // below the top.
        binding.refreshLayout.setProgressViewOffset(true, -margin24, margin24 * 2)
        viewModel.run {
            // Loading only when there is no value yet means a recreated view reuses the view
            // model's data instead of fetching again.
            if (state.value?.value == null) loadList()
        }
        with(binding.gridContent) {
            adapter = userIxdenexAdapter
            // Disable change animations on the item animator
            (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
            setSwipeRefreshLayout(binding.refreshLayout)
            layoutManager = GridLayoutManager(context, 3)
            setActionListener(
                object : LMSimpleRecyclerView.ActionListener {
                    override fun onRefresh() {
                        refreshProfile()
                    }

                    override fun onLoadMore() {
                        viewModel.loadMore()
                    }
                })
            // Spacing comes from the device screen width rather than the grid's own width: 1080px
            // × 0.015 = 16.2, truncated to 16px.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // The count check keeps repeated setup on the same RecyclerView from stacking extra
            // spacing.
            if (itemDecorationCount == 0) addItemDecoration(
                SpacingItemDecoration(
                    (screenWidth * 0.015).toInt()
                )
            )
        }
    }

    /**
     * This reuses the refresh button as a full-width primary "create" button that calls
     * createDraft, and the resulting CreateProject event opens SelectVideoActivity.
     */
    private fun showLoggedOutState() {
        binding.errorPanel.makeVisible()
        binding.errorMessageHeader.makeVisible()
        binding.errorMessageHeader.text = getString(R.string.header_error_no_lomotifs_logged_out)
        binding.errorMessageLabel.text = getString(R.string.label_empty_projects)
        binding.actionRefresh.makeVisible()
        binding.actionRefresh.setBackgroundResource(R.drawable.bg_primary_button)
        binding.actionRefresh.layoutParams.width =
            resources.getDimensionPixelSize(R.dimen.long_button_width)
        binding.actionRefresh.text = getString(R.string.label_create_ixdenex)
        binding.actionRefresh.setTextColor(getFragmentColor(R.color.white))
        binding.actionRefresh.setOnClickListener {
            viewModel.createDraft()
        }
    }

    /**
     * Own profile and logged in shows emptyView; own profile and logged out shows the create
     * prompt; another user's profile shows the private-content label.
     */
    private fun showEmptyState() {
        binding.actionRefresh.makeGone()
        if (isViewingOwnProfile) {
            if (isUserLoggedIn()) {
                binding.errorPanel.makeGone()
                binding.emptyView.makeVisible()
            } else {
                binding.emptyView.makeGone()
                binding.errorPanel.makeVisible()
                showLoggedOutState()
            }
        } else {
            binding.emptyView.makeGone()
            binding.errorPanel.makeVisible()
            // Only the label is set here, so the header keeps whatever visibility and text an
            // earlier call left it with.
            binding.errorMessageLabel.text = getString(R.string.label_lomotifs_private)
        }
    }

    /**
     * The logged-out state and this state share one button, so each sets its background, width,
     * text, colour and click action in full.
     */
    private fun showErrorState(e: Throwable) {
        binding.emptyView.makeGone()
        binding.errorPanel.makeVisible()
        binding.errorMessageHeader.makeGone()
        binding.actionRefresh.makeVisible()
        binding.actionRefresh.text = getString(R.string.label_refresh)
        binding.actionRefresh.setBackgroundResource(R.drawable.bg_border_primary_button)
        binding.actionRefresh.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        binding.actionRefresh.setTextColor(getFragmentColor(R.color.ixdenex_primary))
        binding.actionRefresh.setOnClickListener {
            refreshProfile()
        }
        binding.errorMessageLabel.text = getErrorMessageFor(e)
    }

    /**
     * Hiding emptyView while loading keeps it from showing behind the shimmer.
     */
    private fun setLoadingState(loading: Boolean) {
        binding.shimmerLayout.toggleShimmer(loading)
        binding.emptyView.isVisible = !loading
    }

    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val isEmpty =
                state.value?.items.isNullOrEmpty()
            // Loading with no items shows the shimmer; Loading with items already shown uses the
            // swipe spinner. The two never show together.
            setLoadingState(state is Loading && isEmpty)
            // The swipe spinner is only used while reloading items that are already shown
            binding.refreshLayout.isRefreshing = state is Loading && !isEmpty
            if (state is Success) {
                userIxdenexAdapter.submitList(state.value.items)
                binding.gridContent.setHasLoadMore(state.value.hasMorePages)
                // An empty result first makes errorPanel visible, and showEmptyState may then hide
                // it again when the user views their own profile while logged in.
                binding.errorPanel.visibility = if (state.value.items.isNotEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                if (state.value.items.isEmpty()) {
                    showEmptyState()
                } else {
                    binding.emptyView.makeGone()
                }
            } else if (state is Fail) {
                // On failure the grid is cleared so stale items do not sit behind the error panel.
                userIxdenexAdapter.submitList(emptyList())
                showErrorState(state.error)
            }
        }
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            when (event) {
                is LomotifsEvent.FailedToLoadLomotifs -> {
                    userIxdenexAdapter.submitList(emptyList())
                    showErrorState(event.throwable)
                }
                is LomotifsEvent.NavigateToFeed -> {
                    navigateToFeed(event.ixdenexId, event.nextPageUrl)
                }
                is LomotifsEvent.CreateProject -> {
                    // The event's bundle is passed through unchanged as the activity's extras.
                    startActivity(Intent(requireContext(), SelectVideoActivity::class.java).apply {
                        putExtras(event.bundle)
                    })
                }
            }
        })
    }
}
