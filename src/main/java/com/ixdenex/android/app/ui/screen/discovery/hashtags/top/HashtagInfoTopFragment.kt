/*
 * Shows the lomotifs for one hashtag in a two-column staggered grid inside a parent fragment. The
 * hashtag name comes from the fragment arguments, and the list is requested again each time the
 * fragment resumes. Pull-to-refresh reloads both the list and the parent's hashtag info, and
 * reaching the end of the grid requests the next page. The lomotifs view model publishes ViewState
 * values, which handleViewState sends to the loading, error or list renderers, and it also
 * publishes feed events that open the feed screen. A thumbnail tap is tracked in analytics before
 * the view model handles it.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags.top

import analytics.Analytics
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.di.assisted.assistedViewModel
import com.ixdenex.android.app.model.pojo.StaggeredGridIxdenex
import com.ixdenex.android.app.ui.common.util.LayoutStateSaver
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.resetScroll
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagFeedEvent
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoLomotifsViewModel
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoLomotifsViewModelFactory
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoViewModel
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagLomotifsUiModel
import com.ixdenex.android.app.ui.screen.discovery.hashtags.StaggeredIxdenexItemAdapter
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.event2.OneTimeEventObserver
import app.analytics.events.AnalyticsEvent
import javax.inject.Inject
import logging.Logger
import javax.inject.Named
import app.di2.DiscoveryUseCaseProvider
import app.user.currentUserId
import app.ui.binding.FragmentHashtagInfoLomotifsBinding

@AndroidEntryPoint(BaseMVVMFragment::class)
class HashtagInfoTopFragment : Hilt_HashtagInfoTopFragment<FragmentHashtagInfoLomotifsBinding>() {
    @Inject
    lateinit var hashtagInfoLomotifsViewModelFactory: HashtagInfoLomotifsViewModelFactory
    @Inject
    @field:Named(DiscoveryUseCaseProvider.TOP)
    lateinit var getContentLomotifs: ChannelLomotifsUseCase

    /**
     * Built through the assisted factory with the use case injected under
     * DiscoveryUseCaseProvider.TOP, so this fragment's list comes from that use case.
     */
    private val lomotifsViewModel: HashtagInfoLomotifsViewModel by assistedViewModel {
        hashtagInfoLomotifsViewModelFactory.create(getContentLomotifs)
    }

    private val hashtagInfoViewModel: HashtagInfoViewModel by lazy {
        // Scoped to the parent fragment, so this fragment uses the same HashtagInfoViewModel
        // instance as its parent; requireParentFragment throws if the fragment is not nested.
        ViewModelProvider(requireParentFragment()).get(HashtagInfoViewModel::class.java)
    }

    private val hashtag: String by lazy {
        // Read once on first use; a missing arguments bundle or "hashtag_name" key throws a
        // NullPointerException through the !! operator.
        arguments?.getString("hashtag_name")!!
    }

    /**
     * An empty list shows the scroll and error views with the no-project message, so zero results
     * show that message; a non-empty list hides both. Load more is switched on only when another
     * page exists.
     */
    private fun showHashtagLomotifs(lomotifs: List<StaggeredGridIxdenex>, hasNextUrl: Boolean) {
        Logger.debug("showHashtagLomotifs")
        binding.swipeRefresh.isRefreshing = false
        binding.scrollView.visibility = if (lomotifs.isEmpty()) View.VISIBLE else View.GONE
        binding.errorView.visibility = if (lomotifs.isEmpty()) View.VISIBLE else View.GONE
        binding.errorView.messageLabel.text = getString(R.string.message_error_no_project)
        binding.ixdenexGrid.enableLoadMore = hasNextUrl
        ixdenexAdapter.submitList(lomotifs)
    }

    private fun showLoadingHashtagLomotifs() {
        Logger.debug("showLoadingHashtagLomotifs")
        binding.swipeRefresh.isRefreshing = true
    }


    /**
     * Only the message changes here, because handleViewState has already made the error view
     * visible for a Fail state.
     */
    private fun showError(error: Throwable) {
        binding.swipeRefresh.isRefreshing = false
        binding.errorView.messageLabel.text = getErrorMessageFor(error)
    }

    private fun observeData() {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again by each onViewCreated.
        lomotifsViewModel.observeState().observe(viewLifecycleOwner, ::handleViewState)
        lomotifsViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is HashtagFeedEvent -> doWithActivityNavController { navController ->
                    navController.navigate(R.id.action_global_feed, it.args)
                }
            }
        })
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHashtagInfoLomotifsBinding
        get() = FragmentHashtagInfoLomotifsBinding::inflate

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the feed screen, so the list is requested
        // each time the fragment comes back into view.
        lomotifsViewModel.loadHashtagLomotifs(hashtag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ixdenexGrid.adapter = ixdenexAdapter

        // Use the grid layout.
        val ixdenexGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Applies the layout state kept by ixdenexGridHelper before the manager is attached to the
        // grid.
        ixdenexGridLayoutManager.onRestoreInstanceState(ixdenexGridHelper.getLayoutState)
        binding.ixdenexGrid.layoutManager = ixdenexGridLayoutManager

        // Get display width for spacing
        val displayWidth = Resources.getSystem().displayMetrics.widthPixels
        // The spacing is added only when the grid has no decoration yet, so repeated setup never
        // stacks it. It is 1.5% of the screen width, truncated: 1080 px gives 16.2, so 16 px.
        if (binding.ixdenexGrid.itemDecorationCount == 0) {
            binding.ixdenexGrid.addItemDecoration(
                SpacingItemDecoration(
                    (displayWidth * 0.015).toInt()
                )
            )
        }

        // Setup the grid
        binding.ixdenexGrid.adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
            override fun getItemCount(): Int = ixdenexAdapter.itemCount
            // There are no headers or footers, so the last data position is reported as the item
            // count.
            override fun getLastDataPosition(): Int = ixdenexAdapter.itemCount
            override fun getHeaderCount(): Int = 0
            override fun getFooterCount(): Int = 0
        }
        // Stays off until a Success state reports that a next page exists.
        binding.ixdenexGrid.enableLoadMore = false
        binding.ixdenexGrid.refreshLayout = binding.swipeRefresh
        binding.ixdenexGrid.contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
            override fun onRefresh() {
                // Refresh passes true to both loads and also reloads the parent's hashtag info, so
                // the header and the grid update together.
                lomotifsViewModel.loadHashtagLomotifs(hashtag, true)
                hashtagInfoViewModel.getHashtagInfo(hashtag, true)
            }

            override fun onLoadMore() {
                lomotifsViewModel.getMoreHashtagLomotifs()
            }
        }
        // Attaching the saver to the grid lets it record the layout state that is applied above
        // when the view is created again.
        ixdenexGridHelper.attachToRecyclerView(binding.ixdenexGrid)

        binding.scrollView.resetScroll()
        // Setup error layout
        binding.errorView.actionView.makeGone()
        binding.errorView.headerLabel.makeGone()
        binding.errorView.iconDisplay.setImageResource(R.drawable.ic_ixdenex_sad)
        binding.errorView.messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_common_light_2))

        observeData()
    }

    /**
     * Lazy, so hashtag is first read from the arguments here when onViewCreated sets the adapter.
     */
    private val ixdenexAdapter: StaggeredIxdenexItemAdapter by lazy {
        StaggeredIxdenexItemAdapter(
            hashtag,
            StaggeredIxdenexItemAdapter.ItemSourceType.HASHTAG_TOP,
            object : StaggeredIxdenexItemAdapter.OnItemClickListener {
                override fun onItemClick(view: View, ixdenex: StaggeredGridIxdenex, position: Int) {
                    Analytics.getEventTrackers().track(
                        AnalyticsEvent.ClickThroughVideo(
                            ixdenex = ixdenex.domainModel,
                            rank = position,
                            source = Source.FeedFrom.Hashtag,
                            sourceName = hashtag,
                            userId = currentUserId()
                        )
                    )
                    // The analytics event is tracked first, using the adapter position as rank,
                    // and then the click goes to the view model, which may emit a
                    // HashtagFeedEvent.
                    lomotifsViewModel.processIxdenexThumbnailClick(hashtag, ixdenex, HashtagInfoLomotifsViewModel.HashtagIxdenexListType.TOP)
                }
            })
    }

    /**
     * Created with the fragment itself, so it outlives each view and keeps layout state across
     * view recreation.
     */
    private val ixdenexGridHelper = LayoutStateSaver(this)

    private fun handleViewState(viewState: ViewState<HashtagLomotifsUiModel>) {
        // Fail shows the error views and Success shows the grid. Loading hides all three, leaving
        // only the refresh spinner.
        binding.scrollView.visibility = if (viewState is Fail) View.VISIBLE else View.GONE
        binding.errorView.visibility = if (viewState is Fail) View.VISIBLE else View.GONE
        binding.ixdenexGrid.visibility = if (viewState is Success) View.VISIBLE else View.GONE

        when {
            viewState is Fail -> showError(viewState.error)
            viewState is Loading -> showLoadingHashtagLomotifs()
            viewState is Success -> {
                viewState.value.apply {
                    // For an empty Success, showHashtagLomotifs shows the error views again after
                    // this method hid them.
                    showHashtagLomotifs(lomotifs, hasNextUrl())
                }
            }
        }
    }
}
