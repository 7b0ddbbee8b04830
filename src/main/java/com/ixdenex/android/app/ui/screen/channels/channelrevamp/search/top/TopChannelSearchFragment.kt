/*
 * Shows channel search results, recent channels and recommended channels in one list, which a
 * controller builds from view-model state. The query typed in the parent fragment reaches this
 * fragment through a view model shared with that parent. Each new query starts a search on this
 * fragment's own view model, whose state LiveData then drives the list, the shimmer and the error
 * view. Taps in the list come back through a single action callback and become view-model calls,
 * dialogs or navigation; join and leave requests first pass a sign-in and email-verification gate.
 * A separate stream of one-time events shows the join-success dialog or hands errors to the shared
 * error handler.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.Analytics
import app.analytics.events.ChannelEvent
import app.base.Directions
import app.event2.OneTimeEventObserver
import app.user.currentUserId
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchViewModel
import com.ixdenex.android.component.metrics.Source
import app.ui.binding.FragmentTopChannelSearchBinding
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import social.nav.SocialNavigator.openSharedFragmentsFromFragment
import social.nav.SocialNavigator.openSocialLandingFromFragment

/**
 * Extends the Hilt-generated base class, which in turn extends BaseMVVMFragment typed with this
 * screen's binding.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class TopChannelSearchFragment : Hilt_TopChannelSearchFragment<FragmentTopChannelSearchBinding>() {
    /**
     * Scoped to the parent fragment, so the parent and this fragment use one instance; this is how
     * the parent's query reaches this screen.
     */
    private val channelSearchViewModel: ChannelSearchViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })
    private val topChannelSearchViewModel: TopChannelSearchViewModel by viewModels()
    /**
     * Cached on first use; it is only read from list actions, which can only fire after
     * onViewCreated, so the view exists by then.
     */
    private val navController: NavController? by lazy {
        view?.let { Navigation.findNavController(it) }
    }
    /**
     * Assigned in initializeViews; the observers and onDestroyView both read it, so
     * initializeViews must run before them.
     */
    private lateinit var topChannelSearchController: TopChannelSearchController

    private fun openSocialLanding(source: Source) {
        openSocialLandingFromFragment(
            fragment = this,
            clearTop = true,
            source = source
        )
    }

    private fun initializeViews() {
        topChannelSearchController = TopChannelSearchController(requireContext().resources) { action ->
            when (action) {
                // This list action asks for more recommended channels; pull-to-refresh, set up
                // below, reruns the search instead.
                TopChannelAction.Refresh -> topChannelSearchViewModel.loadMoreRecommendedChannels()
                is TopChannelAction.ChannelClicked -> {
                    if (action.saveRecent) {
                        topChannelSearchViewModel.saveRecentChannel(action.channel)
                    }
                    // Kept on the view model, which outlives this view, before the fragment
                    // navigates away to the channel detail.
                    topChannelSearchViewModel.pendingUpdate =
                        TopSelectedChannelData(channelId = action.channel.id, channelTitle = action.title)
                    // The list position is sent as a string rank, so position 3 becomes "3".
                    navController?.navigate(
                        Directions.toChannelDetail(
                            channelId = action.channel.id,
                            source = Source.NavChannelTab,
                            rank = action.position.toString(),
                            section = Source.ChannelSection.SearchResult
                        )
                    )
                }
                is TopChannelAction.SubscribeSearchResultChannel -> {
                    runWhenVerified(Source.SignUpEntry.ChannelSubscribe) {
                        // An already-joined channel means the tap is a leave, which needs
                        // confirmation first; otherwise the join request goes straight to the view
                        // model.
                        if (action.isSubscribed) {
                            showLeaveChannelDialog(action.channelId, action.position, true)
                        } else {
                            topChannelSearchViewModel.subscribeSearchResultChannel(action.channelId, action.position)
                        }
                    }
                }
                is TopChannelAction.SubscribeRecommendedChannel -> {
                    runWhenVerified(Source.SignUpEntry.ChannelSubscribe) {
                        if (action.isSubscribed) {
                            showLeaveChannelDialog(action.channelId, action.position, false)
                        } else {
                            topChannelSearchViewModel.subscribeRecommendedChannel(action.channelId, action.position)
                        }
                    }
                }
                TopChannelAction.ClearRecent -> topChannelSearchViewModel.clearRecentChannels()
                is TopChannelAction.RemoveRecent -> topChannelSearchViewModel.removeRecentChannel(action.channelId)
                TopChannelAction.ClearSearch -> navigateToProfile()
            }
        }
        binding.rvResults.apply {
            // With no item animator, replacing the list through setData shows no change
            // animations.
            itemAnimator = null
            refreshLayout = binding.srRefresh
            // Pull-to-refresh reruns the search, and reaching the end loads the next page of
            // search results. Paging stops when enableLoadMore is false, which is set from
            // hasMoreSearchResult on each Success.
            contentActionListener = object: ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    topChannelSearchViewModel.refreshSearch()
                }

                override fun onLoadMore() {
                    topChannelSearchViewModel.loadMoreSearchResults()
                }
            }
            // The list has no header or footer rows, so the item count and the last data position
            // are the same: ten items give 10 for both.
            adapterContentCallback = (object: ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return topChannelSearchController.adapter.itemCount
                }

                override fun getLastDataPosition(): Int {
                    return topChannelSearchController.adapter.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            })
            layoutManager = LinearLayoutManager(requireContext())
            adapter = topChannelSearchController.adapter
        }
    }

    private fun navigateToProfile() {
        // Only falls back to the social landing screen when no user is signed in.
        getCurrentUser()?.let {
            // A signed-in user whose email is not verified goes to email verification instead of
            // their profile.
            val direction = if (it.isEmailVerified) {
                Directions.toUserProfile(it.username)
            } else {
                Directions.toVerifyEmail()
            }
            navController?.navigate(direction)
            direction
        } ?: openSocialLandingFromFragment(
            fragment = this,
            clearTop = true
        )
    }

    /**
     * fromSearchResult chooses which view-model list the change applies to: the search results or
     * the recommended channels.
     */
    private fun showLeaveChannelDialog(channelId: String, position: Int, fromSearchResult: Boolean) {
        CommonDialog.create(
            title = getString(R.string.title_leave_channel),
            message = getString(R.string.message_leave_channel),
            primaryAction = getString(R.string.label_leave_channel),
            secondaryAction = getString(R.string.label_cancel),
        ).apply {
            // A confirmed leave reuses the same subscribe call as the join path. The loading
            // dialog shown here closes on the next Success or Fail state.
            setOnPrimaryAction {
                displayLoadingDialog()
                if (fromSearchResult) {
                    topChannelSearchViewModel.subscribeSearchResultChannel(channelId, position)
                } else {
                    topChannelSearchViewModel.subscribeRecommendedChannel(channelId, position)
                }
            }
            setOnSecondaryAction {
                dismissProgressDialog()
            }
        }.also {
            it.showIfNeeded(childFragmentManager)
        }
    }

    /**
     * A null error hides the error view and restores the list. A non-null error replaces the list
     * with a message, and only a NoConnectionException offers a retry that reruns the search.
     */
    private fun showError(e: Throwable?) {
        if (e != null) {
            makeGone(binding.rvResults)
            makeVisible(binding.errorView)
            binding.tvErrorState.text = getErrorMessageFor(e)
            if (e is NoConnectionException) {
                makeVisible(binding.tvRetry)
                binding.tvRetry.setOnClickListener {
                    topChannelSearchViewModel.refreshSearch()
                }
            } else {
                makeGone(binding.tvRetry)
            }
        } else {
            makeGone(binding.errorView)
            makeVisible(binding.rvResults)
        }
    }

    private fun showLoading(isLoading: Boolean) {
        binding.shimmerLayout.toggleShimmer(isLoading)
        // The shimmer and the list are never shown together.
        binding.rvResults.isVisible = !isLoading
    }

    /**
     * There are three outcomes: signed-out users go to the social landing screen for the given
     * source, signed-in users with unverified email are sent to the shared fragments, and everyone
     * else runs the action.
     */
    private fun runWhenVerified(source: Source, action: () -> Unit) {
        if (isUserLoggedIn()) {
            val user = getCurrentUser()
            if (user != null && !user.isEmailVerified) {
                openSharedFragmentsFromFragment(
                    fragment = this
                )
            } else {
                action()
            }
        } else {
            openSocialLanding(source)
        }
    }

    private fun showJoinChannelSuccess() {
        // The progress dialog from a join or leave is dismissed before the success dialog appears.
        dismissProgressDialog()
        CommonDialog.create(
            title = getString(R.string.title_join_channel_success),
            message = getString(R.string.message_join_channel_success),
            primaryAction = getString(R.string.label_okay),
            image = R.drawable.ic_join_channel_success
        ).also {
            it.showIfNeeded(childFragmentManager)
        }
    }

    private fun subscribeObservers() {
        channelSearchViewModel.distinctQuery.observe(viewLifecycleOwner) {
            // Each query from the shared view model starts a new search on this fragment's view
            // model.
            topChannelSearchViewModel.search(it)
        }
        topChannelSearchViewModel.stateLiveData.observe(viewLifecycleOwner) {
            // Every state, including Loading and Empty, stops the pull-to-refresh spinner.
            binding.srRefresh.isRefreshing = false
            when (it) {
                is Success -> {
                    dismissProgressDialog()
                    val data = it.value
                    makeGone(binding.errorView)
                    binding.rvResults.enableLoadMore = data.hasMoreSearchResult
                    topChannelSearchController.setData(data)
                    // Also brings the list back if an earlier Fail had replaced it with the error
                    // view.
                    showError(null)
                    showLoading(false)

                    // Only non-empty queries are tracked. The result count falls back to 0 when
                    // the search section or its channel list is null.
                    if (data.searchQuery.isNotEmpty()) {
                        Analytics.getEventTrackers().track(
                            ChannelEvent.SearchChannelKeyword(
                                keyword = data.searchQuery,
                                resultCount = data.searchResultSection?.channels?.size ?: 0,
                                userId = currentUserId()
                            )
                        )
                    }
                    // After the next layout pass, jump back to the top when a fresh result set was loaded.
                    binding.rvResults.apply {
                        viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself first, so it runs on only one layout
                                // pass for each Success.
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                // The scroll to the top happens only while the view model reports
                                // an initial load. Resetting the flag leaves later layouts at
                                // their current position until the flag is set again.
                                if (topChannelSearchViewModel.initialLoaded) {
                                    scrollToPosition(0)
                                    topChannelSearchViewModel.resetInitialLoaded()
                                }
                            }
                        })
                    }
                }
                is Fail -> {
                    dismissProgressDialog()
                    showLoading(false)
                    showError(it.error)
                }
                is Loading -> {
                    showError(null)
                    showLoading(true)
                }
                // Empty leaves the screen as it is, apart from stopping the refresh spinner.
                Empty -> {

                }
            }
        }
        topChannelSearchViewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                when (it) {
                    is ChannelActionResult.JoinChannelFailed -> {
                        binding.srRefresh.isRefreshing = false
                        handleCommonErrors(it.throwable)
                    }
                    is ChannelActionResult.LeaveChannelFailed -> {
                        binding.srRefresh.isRefreshing = false
                        handleCommonErrors(it.throwable)
                    }
                    ChannelActionResult.Completed -> {
                        showJoinChannelSuccess()
                    }
                    is ChannelActionResult.Error -> {
                        binding.srRefresh.isRefreshing = false
                        handleCommonErrors(it.throwable)
                    }
                }
            }
        )
    }

    /**
     * Gives the base class the generated binding's inflate function, so it can create the binding
     * for this screen.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTopChannelSearchBinding get() = FragmentTopChannelSearchBinding::inflate

    override fun onDestroyView() {
        // The controller is a fragment field and outlives the view. The list is detached from its
        // adapter and the controller's data is cleared before the base class tears down the view.
        binding.rvResults.adapter = null
        topChannelSearchController.setData(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are set up before the observers, because the observers use the controller that
        // initializeViews creates.
        initializeViews()
        subscribeObservers()
    }
}
