/*
 * Shows one tab of discovery search results (clips, users, hashtags or music) for the
 * DiscoverySearchType passed in its arguments. The search term comes from a SearchTermViewModel
 * shared with the parent fragment and is forwarded to a per-type
 * DiscoverySearchResultCommonViewModel. That view model's state drives the list, the loading
 * shimmer and an error view that also serves as the empty state. Tapping a result records history
 * and analytics, then opens a clip carousel for clips or navigates to a detail screen otherwise.
 * setupResultList must run before observeViewModel, because the state observer uses the lateinit
 * adapter that setupResultList creates.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.di.assisted.assistedViewModel
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.ListSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.discovery.search.CommonSearchResultUiModel.ListItem.SearchResult
import com.ixdenex.android.app.ui.screen.feed.main.isAdapterEmpty
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType
import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.app.ui.screen.social.openClipListFromActivity
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.DiscoveryEvent
import app.ui.binding.CommonListBinding
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import javax.inject.Inject
import analytics.Analytics
import analytics.toSource
import app.base.Directions
import app.common.args.RequestArgs
import app.user.currentUserId
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class DiscoverySearchResultCommonFragment : Hilt_DiscoverySearchResultCommonFragment<CommonListBinding>() {
    @Inject
    lateinit var discoverySearchResultCommonViewModelFactory: DiscoverySearchResultCommonViewModel.Factory

    /**
     * Scoped to the parent fragment, so every result tab under that parent reads the same
     * search-term instance.
     */
    private val searchTermViewModel by viewModels<SearchTermViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Read lazily from the bundle written by newInstance; the !! throws if the fragment was
     * created without that argument.
     */
    private val searchType: DiscoverySearchType by lazy { requireArguments().getParcelable(ARG_SEARCH_TYPE)!! }

    /**
     * The factory receives searchType, so the first access of viewModel also forces the lazy
     * argument read above.
     */
    private val viewModel: DiscoverySearchResultCommonViewModel by assistedViewModel {
        discoverySearchResultCommonViewModelFactory.create(searchType)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> CommonListBinding
        get() = CommonListBinding::inflate

    private lateinit var searchResultAdapter: SearchResultAdapter
    /**
     * Latest term from the shared view model; it stays null until that LiveData emits and is used
     * here only for analytics events.
     */
    private var searchTerm: String? = null

    private fun setupResultList() = with(binding) {
        // The adapter is assigned here, and observeViewModel depends on it already being
        // initialised.
        searchResultAdapter = SearchResultAdapter(object : CommonSearchResultViewHolder.ActionListener {
            override fun onItemSelected(item: CommonSearchResultUiModel.ListItem.SearchResult) {
                trackItemClick(item)
                // History is updated before navigating, so the tapped result is recorded whichever
                // branch below runs.
                viewModel.updateHistory(item.discoverySearchResult)
                Analytics.getEventTrackers().track(
                    DiscoveryEvent.SearchResultClick(searchTerm, searchType.toSource())
                )

                if (item.discoverySearchResult is DiscoverySearchResult.ClipResult) {
                    openClipCarousel(item)
                } else {
                    navigateToDetails(item.discoverySearchResult)
                }
            }

            // Only history entries are deleted; a removal callback for a suggestion or a plain
            // result does nothing.
            override fun onItemRemoved(item: CommonSearchResultUiModel.ListItem.SearchResult) {
                if (item.isHistory) {
                    viewModel.deleteHistory(item.discoverySearchResult)
                }
            }
        })

        contentList.adapter = searchResultAdapter
        contentList.layoutManager = LinearLayoutManager(contentList.context, RecyclerView.VERTICAL, false)
        contentList.refreshLayout = swipeRefresh
        // Load-more starts disabled, and the state observer turns it on only when the loaded data
        // reports hasMore.
        contentList.enableLoadMore = false
        contentList.contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
            override fun onRefresh() {
                viewModel.refreshSearch()
            }

            override fun onLoadMore() {
                viewModel.searchMore()
            }
        }
        contentList.adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
            override fun getItemCount(): Int = searchResultAdapter.itemCount
            // With no headers or footers, the last data position is simply the item count.
            override fun getLastDataPosition(): Int = searchResultAdapter.itemCount
            override fun getHeaderCount(): Int = 0
            override fun getFooterCount(): Int = 0
        }

        // The 16dp gap is converted to pixels because the decoration works in pixels.
        val itemSpacing = DimensionUtils.dpToPx(requireContext(), 16f)
        contentList.addItemDecoration(
            ListSpacingItemDecoration(itemSpacing, 1)
        )

        // The error view starts hidden, and renderErrorState decides its visibility once the first
        // state arrives.
        errorView.actionView.makeGone()
        errorView.makeGone()

        // The first search is requested before the observers are registered; LiveData still
        // delivers the latest state once observeViewModel starts observing.
        viewModel.refreshSearch()
    }

    private fun openClipCarousel(item: SearchResult) {
        // Returns without opening anything when the current state holds no value.
        val data = viewModel.getCurrentState().value ?: return
        // Picks the list the tapped item came from, so the carousel can swipe across its siblings;
        // non-clip entries are dropped. For example, history [clip A, user B, clip C] with C
        // tapped gives [A, C] and a start index of 1.
        val sourceList = when {
            item.isHistory -> data.history
            item.isSuggestion -> data.suggestions
            else -> data.searchResult
        }.mapNotNull {
            it as? DiscoverySearchResult.ClipResult
        }

        val clipList = sourceList.map {
            it.clip.fromAtomicClip().apply {
                apiSource = Media.APISource.DISCOVERY_SEARCH
            }
        }
        // Falls back to the first clip when the selected one is not in the list
        val startPosition = clipList.indexOfFirst { it.id == item.id }.coerceAtLeast(0)

        openClipListFromActivity(
            activity = activity,
            source = CarouselNavigationSource.DISCOVER_TAB_CLIPS,
            data = clipList,
            selectedIndex = startPosition,
            params = mapOf("clip_type" to ClipType.EXTERNAL.name)
        )
    }

    private fun navigateToDetails(result: DiscoverySearchResult) {
        when (result) {
            is DiscoverySearchResult.ClipResult -> {
                // The clip-detail tracking source depends on the tab: TOP sends DiscoverySearch,
                // and any other type sends Discovery.Clips.
                val trackingSource = if (searchType == DiscoverySearchType.TOP) {
                    Source.DiscoverySearch
                } else {
                    Source.Discovery.Clips
                }
                doWithNavController {
                    it.navigate(
                        R.id.action_global_clip_detail,
                        RequestArgs.Builder()
                            .putExtra("clip_id", result.id)
                            .putExtra("source", trackingSource)
                            .build()
                            .toBundle()
                    )
                }
            }
            is DiscoverySearchResult.UserResult -> {
                doWithNavController {
                    it.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder()
                            .putExtra("showBottomNav", false)
                            .putExtra("username", result.username)
                            .putExtra("parent", false)
                            .putExtra("source", "discovery_feed")
                            .build()
                            .toBundle()
                    )
                }
            }
            is DiscoverySearchResult.HashtagsResult -> {
                doWithNavController {
                    it.navigate(Directions.toHashtag(result.name, Source.Hashtag.Discovery))
                }
            }
            is DiscoverySearchResult.MusicResult -> doWithNavController {
                it.navigate(
                    R.id.action_global_song_detail,
                    RequestArgs.Builder()
                        .putExtra("action_source", "feed")
                        .putExtra("source", Source.DiscoverySearch)
                        .putExtra("song_data", result.id)
                        .putExtra("song_source", Draft.Metadata.SelectedMusicSource.SEARCH)
                        .putExtra("detached_navigation", false)
                        .withRequestId(401)
                        .build()
                        .toBundle()
                )
            }
        }
    }

    private fun observeViewModel() = with(binding) {
        // Null states are ignored; when a value is present, load-more follows hasMore and the
        // rebuilt item list is submitted before emptiness is checked for the SearchKeywordFailed
        // event.
        viewModel.getStateLiveData().observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            val data = it.value
            if (data != null) {
                contentList.enableLoadMore = data.hasMore
                searchResultAdapter.submitList(data.buildListItems())

                if (searchResultAdapter.isAdapterEmpty) {
                    Analytics.getEventTrackers().track(
                        DiscoveryEvent.SearchKeywordFailed(searchTerm)
                    )
                }
            }

            // The pull-to-refresh indicator is cleared on every state, including Loading, because
            // the shimmer takes over that role.
            swipeRefresh.isRefreshing = false
            renderLoadingState(it)
            renderErrorState(it)
        })

        // Each term emission is stored for analytics and passed on, and the view model decides
        // what to load for it.
        searchTermViewModel.getSearchTerm().observe(viewLifecycleOwner, Observer {
            searchTerm = it
            viewModel.setSearchTerm(it)
        })
        connectErrorEventFrom(viewModel)
    }

    private fun renderErrorState(state: ViewState<CommonSearchResultUiModel>) = with(binding) {
        // A Success whose item list is null or empty also shows the error view, which then acts as
        // the empty-state message.
        errorView.visibility = when {
            state is Fail -> View.VISIBLE
            state is Success -> {
                if (state.value.buildListItems().isNullOrEmpty()) View.VISIBLE else View.GONE
            }
            else -> View.GONE
        }

        when {
            // A failure shows the message resolved from the error; Loading leaves the view's
            // content unchanged, and the view stays hidden.
            state is Fail -> errorView.setContent {
                setMessage(getErrorMessageFor(state.error))
            }
            state is Success -> {
                val list = state.value.buildListItems()
                if (list.isNullOrEmpty()) {
                    // A blank term means the list would have shown history. An empty list with
                    // term "" therefore shows the no-history text, while an empty list for "cat"
                    // shows the app icon with the no-results text.
                    if (state.value.searchTerm.isNullOrBlank()) {
                        // Empty history
                        errorView.setContent {
                            setMessage(
                                getString(R.string.label_no_history_available)
                            )
                        }
                    } else {
                        errorView.setContent {
                            configureIcon {
                                it.setImageResource(R.drawable.ic_ixdenex)
                            }
                            setMessage(
                                getString(R.string.label_no_search_results_found)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a Loading state shows the shimmer; Success and Fail both hide it.
     */
    private fun renderLoadingState(it: ViewState<CommonSearchResultUiModel>) {
        if (it is Loading) {
            setShimmerVisible(true)
        } else {
            setShimmerVisible(false)
        }
    }

    private fun setShimmerVisible(isVisible: Boolean) = with(binding) {
        shimmerLayout.toggleShimmer(isVisible)
        // The list is hidden while the shimmer runs, so exactly one of the two is visible at a
        // time.
        contentList.isVisible = isVisible.not()
    }

    /**
     * Suggestion taps send the current user id, history taps send a null term, and all other taps
     * send the current term with the tab's tracking value.
     */
    private fun trackItemClick(item: SearchResult) {
        when {
            item.isSuggestion -> {
                Analytics.getEventTrackers().track(
                    DiscoveryEvent.SearchClickSuggestions(currentUserId())
                )
            }
            item.isHistory -> {
                Analytics.getEventTrackers().track(
                    DiscoveryEvent.Search(
                        null,
                        searchType.tracking
                    )
                )
            }
            else -> {
                Analytics.getEventTrackers().track(
                    DiscoveryEvent.Search(
                        searchTerm,
                        searchType.tracking
                    )
                )
            }
        }
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and adapter must exist before observers start, since the first delivered state
        // calls submitList on the adapter.
        setupResultList()
        observeViewModel()
    }

    companion object {
        private const val ARG_SEARCH_TYPE = "search_type"

        /**
         * The type is stored in the arguments bundle rather than a field, so a recreated fragment
         * can read it again through requireArguments.
         */
        fun newInstance(searchType: DiscoverySearchType): DiscoverySearchResultCommonFragment {
            val fragment = DiscoverySearchResultCommonFragment()
            fragment.arguments = bundleOf(
                ARG_SEARCH_TYPE to searchType
            )
            return fragment
        }
    }
}
