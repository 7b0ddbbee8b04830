/*
 * Shows a hashtag's recent items in a two-column staggered grid with pull-to-refresh and
 * load-more, inside a parent fragment. onResume asks the list view model to load, and the view
 * model's state LiveData drives handleLoadState, which sets grid and error visibility and then
 * calls showHashtagLomotifs, showLoadingHashtagLomotifs or showError. Thumbnail clicks are tracked
 * and passed to the view model, which emits HashtagFeedEvent values that observeData turns into
 * navigation to the feed. A refresh reloads both this list and the HashtagInfoViewModel shared
 * with the parent fragment. LayoutStateSaver keeps the grid's scroll position across view
 * recreation.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags.recent

import analytics.Analytics
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.di.assisted.assistedViewModel
import com.ixdenex.android.app.model.pojo.StaggeredGridIxdenex
import com.ixdenex.android.app.ui.common.util.LayoutStateSaver
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.resetScroll
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagFeedEvent
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoLomotifsViewModel
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoLomotifsViewModelFactory
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoViewModel
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagLomotifsUiModel
import com.ixdenex.android.app.ui.screen.discovery.hashtags.StaggeredIxdenexItemAdapter
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.component.metrics.Source
import app.ui.binding.FragmentHashtagInfoLomotifsBinding
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.event2.OneTimeEventObserver
import app.analytics.events.AnalyticsEvent
import javax.inject.Inject
import logging.Logger
import app.user.currentUserId

@AndroidEntryPoint(BaseMVVMFragment::class)
class HashtagInfoRecentFragment :
    Hilt_HashtagInfoRecentFragment<FragmentHashtagInfoLomotifsBinding>() {

    @Inject lateinit var hashtagInfoLomotifsViewModelFactory: HashtagInfoLomotifsViewModelFactory
    @Inject lateinit var getContentLomotifs: ChannelLomotifsUseCase

    private val hashtagInfoLomotifsViewModel: HashtagInfoLomotifsViewModel by assistedViewModel {
        hashtagInfoLomotifsViewModelFactory.create(getContentLomotifs)
    }
    /**
     * Scoped to the parent fragment, so this is the same instance the parent uses;
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val hashtagInfoViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(
            HashtagInfoViewModel::class.java
        )
    }

    /**
     * The !! makes the first read throw if the arguments lack "hashtag_name"; that read happens
     * when the adapter is built in onViewCreated.
     */
    private val hashtag by lazy {
        (arguments?.getString("hashtag_name"))!!
    }

    /**
     * Lazy and tied to the fragment, not the view, so the same adapter and its list are reattached
     * when the view is recreated.
     */
    private val hashtagInfoIxdenexItemAdapter by lazy {
        StaggeredIxdenexItemAdapter(
            hashtag,
            StaggeredIxdenexItemAdapter.ItemSourceType.HASHTAG_RECENT,
            object : StaggeredIxdenexItemAdapter.OnItemClickListener {
                override fun onItemClick(view: View, ixdenex: StaggeredGridIxdenex, position: Int) {
                    // Report the click before opening the ixdenex feed
                    Analytics.getEventTrackers().track(AnalyticsEvent.ClickThroughVideo(ixdenex.domainModel, position, source = Source.FeedFrom.Hashtag, sourceName = hashtag, userId = currentUserId()))
                    // Navigation is not done here; the view model emits a HashtagFeedEvent that
                    // observeData handles.
                    hashtagInfoLomotifsViewModel.processIxdenexThumbnailClick(hashtag, ixdenex, HashtagInfoLomotifsViewModel.HashtagIxdenexListType.RECENT)
                }
            })
    }
    /**
     * Provides the saved layout state restored at view creation and records new state once
     * attached to the grid.
     */
    private val recyclerLayoutHelper = LayoutStateSaver(this)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHashtagInfoLomotifsBinding
        get() = FragmentHashtagInfoLomotifsBinding::inflate

    private fun showHashtagLomotifs(lomotifs: List<StaggeredGridIxdenex>, enableLoadMore: Boolean) {
        Logger.debug("showHashtagLomotifs")
        binding.swipeRefresh.isRefreshing = false
        // An empty list shows the error view with the no-content message instead of items.
        binding.scrollView.isVisible = lomotifs.isEmpty()
        binding.errorView.isVisible = lomotifs.isEmpty()
        binding.errorView.messageLabel.text = getString(R.string.message_error_no_project)
        // Load-more is only on while the result reports a next URL, so the last page stops further
        // requests.
        binding.ixdenexGrid.enableLoadMore = enableLoadMore
        hashtagInfoIxdenexItemAdapter.submitList(lomotifs)
    }

    private fun showLoadingHashtagLomotifs() {
        Logger.debug("showLoadingHashtagLomotifs")
        binding.swipeRefresh.isRefreshing = true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to this screen requests the list
        // again.
        hashtagInfoLomotifsViewModel.loadHashtagLomotifs(hashtag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ixdenexGrid.run {
            adapter = hashtagInfoIxdenexItemAdapter
            // Restore the previously saved grid position, if any
            val gridManager =
                StaggeredGridLayoutManager(2, RecyclerView.VERTICAL).apply {
                    onRestoreInstanceState(recyclerLayoutHelper.getLayoutState)
                }
            layoutManager = gridManager
            // Spacing is 1.5% of the display width: for 1080 px, 1080 * 0.015 = 16.2, truncated to
            // 16 px.
            val width = Resources.getSystem().displayMetrics.widthPixels
            // Prevents stacking a second spacing decoration if this runs again on the same
            // RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpacingItemDecoration((width * 0.015).toInt()))
            }
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {

                override fun getItemCount(): Int =
                    hashtagInfoIxdenexItemAdapter.itemCount

                // With no headers or footers, the last data position is just the item count.
                override fun getLastDataPosition(): Int =
                    hashtagInfoIxdenexItemAdapter.itemCount

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            }
            // Starts off until a Success state sets it from hasNextUrl.
            enableLoadMore = false
            refreshLayout = binding.swipeRefresh
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                // A pull reloads both the list and the parent's hashtag info, each with true as
                // the second argument.
                override fun onRefresh() {
                    hashtagInfoLomotifsViewModel
                        .loadHashtagLomotifs(hashtag, true)
                    hashtagInfoViewModel
                        .getHashtagInfo(hashtag, true)
                }

                override fun onLoadMore() {
                    hashtagInfoLomotifsViewModel.getMoreHashtagLomotifs()
                }
            }
            // Attached after the layout manager is set so it tracks the manager the grid actually
            // uses.
            recyclerLayoutHelper.attachToRecyclerView(this)
        }
        binding.scrollView.resetScroll()
        binding.errorView.actionView.makeGone()

        binding.errorView.headerLabel.makeGone()
        binding.errorView.iconDisplay.setImageResource(R.drawable.ic_ixdenex_sad)
        binding.errorView.messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_common_light_2))
        // Observed last so every view is configured before the first state is handled.
        observeData()
    }

    private fun observeData() {
        hashtagInfoLomotifsViewModel.observeState().observe(viewLifecycleOwner) {
            handleLoadState(it)
        }
        hashtagInfoLomotifsViewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                when (it) {
                    is HashtagFeedEvent -> {
                        // Passes the event's arguments to the global feed action.
                        doWithNavController { navController ->
                            navController.navigate(
                                R.id.action_global_feed,
                                it.args
                            )
                        }
                    }
                }
            })
    }

    private fun handleLoadState(state: ViewState<HashtagLomotifsUiModel>) {
        // Visibility is set before the branch: Loading hides both grid and error view and leaves
        // only the refresh spinner, Fail shows the error view, and Success shows the grid.
        val isError = state is Fail
        binding.scrollView.isVisible = isError
        binding.errorView.isVisible = isError
        binding.ixdenexGrid.isVisible = state is Success
        when (state) {
            is Fail -> {
                showError(state.error)
            }
            is Loading -> {
                showLoadingHashtagLomotifs()
            }
            is Success -> {
                val data = state.value as HashtagLomotifsUiModel
                // hasNextUrl decides whether load-more stays enabled for the next scroll to the
                // end.
                showHashtagLomotifs(data.lomotifs, data.hasNextUrl())
            }
            else -> {}
        }
    }

    /**
     * Only stops the spinner and sets the message; handleLoadState has already made the error view
     * visible.
     */
    private fun showError(error: Throwable) {
        binding.swipeRefresh.isRefreshing = false
        binding.errorView.messageLabel.text = getErrorMessageFor(error)
    }
}
