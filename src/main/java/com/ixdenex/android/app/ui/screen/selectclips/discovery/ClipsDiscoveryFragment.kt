/*
 * Runs the clip-discovery screen, where the user picks clips for a draft from a banner carousel, a
 * featured-category grid, favourites, trending clips and a separate search mode with history and
 * paged results. State flows one way: ClipsDiscoveryViewModel exposes LiveData states (LOADING,
 * SUCCESS, ERROR), and the observers hand them to show* methods that refill Groupie adapters. Taps
 * on items go back out through listeners built in initViews, either to the activity-scoped
 * SelectVideoViewModel (selection) or to navigation and the clip carousel. onViewCreated must run
 * initViews before handleDeeplink and initObservers, because the banner player helper and the item
 * listeners are lateinit and are read by those later steps.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import logging.Logger
import com.ixdenex.android.app.repo.Status
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.GridSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.ListSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView
import com.ixdenex.android.app.ui.common.widgets.IxdenexTitledViewSwitcher
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.banner.BannerActionListener
import com.ixdenex.android.app.ui.screen.banner.CommonBannerAdapter
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselViewMode
import com.ixdenex.android.app.ui.screen.navigation.navigateSafely
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsCTA
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.app.ui.screen.selectclips.viewModel.SelectVideoViewModel
import com.ixdenex.android.app.ui.screen.social.openClipListFromFragment
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.app.util.hideKeyboard
import com.ixdenex.android.app.viewmodel.ClipsDiscoveryViewModel
import com.ixdenex.android.component.metrics.events.types.ClipCategoryExploreEvent
import com.ixdenex.android.component.metrics.events.types.ClipCategorySelectEvent
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.domain.entity.editor.ClipLimiterResult
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.ClipsDiscoveryDataBundle
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.player.MasterExoPlayerHelper
import app.ui.binding.ExploreClipsSelectionBinding
import app.analytics.events.ClipDiscoveryBannerEvent
import app.analytics.events.UserEvent
import kotlinx.coroutines.launch
import app.event2.OneTimeEventObserver
import analytics.Analytics
import analytics.AppEvent
import analytics.toSource
import app.user.currentUserId

/**
 * Both view models are scoped to the activity, so the discovery data and the current selection are
 * shared with the other screens in the same activity and survive navigation between them.
 */
class ClipsDiscoveryFragment : BaseMVVMFragment<ExploreClipsSelectionBinding>() {

    // VIEW MODEL
    internal val clipsDiscoveryViewModel: ClipsDiscoveryViewModel by activityViewModels()

    /**
     * Holds the clip selection; every list on this screen mirrors its selectedClips, and the Next
     * button finalizes through it.
     */
    private val selectVideoViewModel: SelectVideoViewModel by activityViewModels()

    // Deeplinking
    internal val deeplinkDelegate by lazy { AppDeepLinkRouter() }

    // UI
    private val bannerAdapter by lazy { CommonBannerAdapter() }
    /**
     * Set by the banner scroll listener: true once scrolling reaches idle, false during a drag or
     * settle.
     */
    private var isBannerIdle = true
    /**
     * Becomes true after the first drag-then-settle on the banner list, and nothing in this class
     * sets it back, so banner impressions are tracked only from the first swipe onward.
     */
    private var isBannerSwiped = false

    // Main screen scroll state
    private var scrollState: Int = 0
    /**
     * Main-thread handler used only for the delayed single-banner playback; its callbacks are
     * removed in onDestroyView so a pending play cannot touch a destroyed view.
     */
    private val singleBannerPlaybackHandler by lazy { Handler(Looper.getMainLooper()) }

    // Media player
    private lateinit var masterExoPlayerHelper: MasterExoPlayerHelper

    /**
     * Category tiles; while loading it holds six placeholder tiles, which are replaced with real
     * categories in showClipsDiscovery.
     */
    private val featuredCategoriesAdapter by lazy { com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>() }
    /**
     * Assigned in initViews and read by showClipsDiscovery for each new tile, so category data
     * must not be shown before initViews has run.
     */
    private lateinit var featuredCategoriesActionListener: FeaturedCategoryItem.OnCategoryClickListener
    /**
     * Favourites, trending, search results and search history each have their own adapter, and
     * selection changes are pushed to all four so a clip looks the same in every list.
     */
    private val favoritedClipsAdapter by lazy { SelectableClipAdapter() }
    /**
     * Shared by every SelectableClipItem built in createClipItems; like the category listener, it
     * is only valid after initViews.
     */
    private lateinit var selectableClipsActionListener: SelectableClipItem.OnClipClickListener
    internal val trendingClipsAdapter by lazy { SelectableClipAdapter() }
    internal val searchClipsAdapter by lazy { SelectableClipAdapter() }
    internal val searchClipsHistoryAdapter by lazy { SelectableClipAdapter() }
    /**
     * Read lazily from the hosting activity's intent extras under the key "action"; it is null
     * when there is no activity, intent or extra. handleDeeplink compares it with
     * "clip_categories".
     */
    private val clipAction: String? by lazy { activity?.intent?.extras?.getString("action") }

    /**
     * Keeps the deeplink category selection to one call per fragment instance, even if the view is
     * created again.
     */
    private var hasLoadedDeeplinkCategories = false

    // Analytics
    private var hasTrackedScreenView = false

    /**
     * The active search term, or null when no term is being searched; onSearchFocusChanged only
     * switches to history when this is null.
     */
    internal var searchTerm: String? = null

    /**
     * The setter swaps the whole layout and runs on every assignment, even if the value did not
     * change. Entering search mode pauses banners, hides the main panels and shows results and the
     * cancel button. Leaving it resumes banners, clears the search field and error, and resets
     * searchTerm to null.
     */
    private var isSearchMode = false
        set(value) {
            field = value
            with(binding) {
                if (isSearchMode) {
                    setBannerPlayback(false)
                    panelCoordinator.hide()
                    searchResultFrame.show()
                    searchCancelButton.show()
                } else {
                    setBannerPlayback(true)
                    searchResultFrame.hide()
                    panelCoordinator.show()
                    panelClipsSearchTab.performClearSearch()
                    panelClipsSearchTab.isFocusable = false
                    searchCancelButton.hide()
                    searchErrorView.hide()
                    searchTerm = null
                }
            }
        }

    /**
     * Setting true shows the blocking overlay, empties the banners and fills the other sections
     * with skeleton items; setting false only removes the overlay and stops the pull-to-refresh
     * spinner, leaving the real data to the show* methods.
     */
    private var isLoading = false
        set(value) {
            field = value
            if (value) {
                binding.blockingOverlay.show()
                bannerAdapter.submitList(emptyList())
                featuredCategoriesAdapter.clear()
                val featuredPlaceholder = FeaturedCategoryItem(requireContext())
                // The same placeholder instance is repeated, so List(6) yields six references to
                // one FeaturedCategoryItem.
                featuredCategoriesAdapter.addAll(List(6) { featuredPlaceholder })
                favoritedClipsAdapter.clear()
                val favoritePlaceholder = createPlaceholderItem(ViewType.LIST)
                favoritedClipsAdapter.addAll(List(3) { favoritePlaceholder })
                trendingClipsAdapter.clear()
                // Trending skeletons use the current switcher selection, so 18 placeholders appear
                // in grid or list form to match the layout the data will take.
                val trendingPlaceholder = createPlaceholderItem(binding.trendingViewSwitcher.selection)
                trendingClipsAdapter.addAll(List(18) { trendingPlaceholder })
            } else {
                binding.blockingOverlay.hide()
                binding.mainSwipeRefresh.isRefreshing = false
            }
        }

    /**
     * Called by the base fragment to inflate the ExploreClipsSelectionBinding used as binding
     * throughout.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ExploreClipsSelectionBinding
        get() = ExploreClipsSelectionBinding::inflate

    /**
     * Resumes the selected banner, records one PageView per fragment instance, and, if search mode
     * is open on the history list, asks the view model to clear search clips.
     */
    override fun onResume() {
        super.onResume()
        playCurrentBanner()

        if (hasTrackedScreenView.not()) {
            Analytics.getEventTrackers().track(UserEvent.PageView(currentUserId()))
            hasTrackedScreenView = true
        }

        if (isSearchMode && binding.searchList.adapter == searchClipsHistoryAdapter) {
            clipsDiscoveryViewModel.clearSearchClips()
        }
    }

    /**
     * initViews builds listeners and the banner player before handleDeeplink can enter search mode
     * (which calls setBannerPlayback) and before observers start delivering data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The deeplink is read once the views are set up; a search term from it switches
        // straight into search mode.
        handleDeeplink()
        initObservers()
    }

    /**
     * Only the pair requestCode 601 with resultCode 501 is forwarded to the selection view model
     * as a carousel result; every other result is dropped here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 601 && resultCode == 501) {
            selectVideoViewModel.handleCarouselResult(data)
        }
    }

    /**
     * Stops the selected banner video while the screen is not in the foreground; onResume starts
     * it again.
     */
    override fun onPause() {
        super.onPause()
        pauseCurrentBanner()
    }

    /**
     * Drops the pending delayed play and detaches adapters and switcher listeners before super.
     * The adapters are lazy fields of the fragment and live as long as it does, so detaching them
     * stops them holding the destroyed views.
     */
    override fun onDestroyView() {
        singleBannerPlaybackHandler.removeCallbacksAndMessages(null)
        with(binding) {
            bannerList.adapter = null
            featuredCategoryGrid.adapter = null
            favoriteList.adapter = null
            trendingList.adapter = null
            trendingViewSwitcher.listener = null
            searchViewSwitcher.listener = null
            searchList.adapter = null
        }
        super.onDestroyView()
    }

    /**
     * Sets up the horizontal banner pager and its video player. Called from initViews, so
     * masterExoPlayerHelper exists before any setBannerPlayback call. The helper is tied to the
     * view lifecycle and to the R.id.banner_video_view view inside each banner.
     */
    private fun prepareBanner() {
        masterExoPlayerHelper = MasterExoPlayerHelper(
            requireContext(),
            getString(R.string.app_name),
            viewLifecycleOwner,
            R.id.banner_video_view
        )
        binding.bannerList.apply {
            adapter = bannerAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Snaps so one banner fills the list at a time.
            attachSnapHelper(PagerSnapHelper())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isBannerIdle = true
                        // At rest the first visible item is the snapped banner; after swiping from
                        // banner 0 to banner 1 this sets selectedPosition to 1, which play and
                        // pause then use.
                        bannerAdapter.selectedPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        Logger.debug("banner pos: " + bannerAdapter.selectedPosition)
                    } else {
                        // A drag followed by settling means the user swiped to another banner.
                        if (this@ClipsDiscoveryFragment.scrollState == RecyclerView.SCROLL_STATE_DRAGGING &&
                            newState == RecyclerView.SCROLL_STATE_SETTLING
                        ) {
                            isBannerSwiped = true
                        }
                        // Updated only in the non-idle branch, so after idle it still holds
                        // SETTLING. A new swipe then goes DRAGGING (SETTLING is not DRAGGING, no
                        // mark) and then SETTLING (previous was DRAGGING, so isBannerSwiped
                        // becomes true).
                        this@ClipsDiscoveryFragment.scrollState = newState
                        isBannerIdle = false
                    }
                }
            })
        }
        // Each banner reports when it is ready and when it is tapped; readiness always tries
        // playback, and taps open the banner's deeplink.
        bannerAdapter.actionListener = (object : BannerActionListener {
            override fun onBannerReady(banner: ChannelBanner?, view: View, position: Int) {
                if (isBannerSwiped && bannerAdapter.selectedPosition != -1) {
                    // getOrNull returns null for a position outside the current list, and the
                    // impression is still sent, with a null name.
                    val currentBanner = bannerAdapter.currentList.getOrNull(bannerAdapter.selectedPosition)
                    Analytics.getEventTrackers().track(ClipDiscoveryBannerEvent.Impression(currentBanner?.name, currentUserId()))
                }
                playCurrentBanner()
            }

            // Needs both a banner and a deeplink value; the open runs in a coroutine on the
            // fragment's lifecycleScope, so it is cancelled if the fragment is destroyed.
            override fun onBannerClick(banner: ChannelBanner?, view: View, position: Int) {
                val deeplinkValue = banner?.deeplinkValue
                if (banner != null && deeplinkValue != null) {
                    Analytics.getEventTrackers().track(
                        ClipDiscoveryBannerEvent.DiscoveryClick(banner.name, banner.deeplinkValue, position)
                    )
                    lifecycleScope.launch {
                        openBannerUrl(this@ClipsDiscoveryFragment, deeplinkValue)
                    }
                }
            }
        })
        // Attached after the adapter and layout manager are set, so the helper sees a fully
        // configured list.
        masterExoPlayerHelper.attachToRecyclerView(binding.bannerList)
    }

    /**
     * Requires prepareBanner to have run first, because masterExoPlayerHelper is lateinit.
     */
    private fun setBannerPlayback(play: Boolean) {
        masterExoPlayerHelper.setPlaying(play)
    }

    /**
     * A non-empty list resets selection to the first banner and scrolls back to it. A null or
     * empty list hides the banner strip.
     */
    private fun showBanners(banners: List<ChannelBanner>?) {
        binding.bannerList.show()
        if (!banners.isNullOrEmpty()) {
            bannerAdapter.submitList(banners)
            bannerAdapter.selectedPosition = 0
            binding.bannerList.smoothScrollToPosition(0)
            if (bannerAdapter.itemCount == 1) {
                // With one banner there is no swipe and no scroll-to-idle, so an extra
                // playCurrentBanner is posted 250 ms later, after the list has had time to bind
                // that holder.
                singleBannerPlaybackHandler.postDelayed({ playCurrentBanner() }, 250L)
            }
        } else {
            binding.bannerList.hide()
        }
    }

    /**
     * Ends loading and the load trace, then fills banners and categories from the bundle. A null
     * bundle only ends loading. Null categories leave the section as it was, and an empty list
     * hides it. Banners are rebuilt as ChannelBanner from five fields: name, image, video, preview
     * and uri.
     */
    private fun showClipsDiscovery(bundle: ClipsDiscoveryDataBundle?) {
        isLoading = false
        Analytics.getPerfTracers().stopTrace(AppEvent.ClipDiscoveryLoadEvent)
        bundle?.banners?.let { banners ->
            showBanners(banners.map { banner ->
                ChannelBanner(banner.name, banner.image, banner.video, banner.preview, banner.uri)
            })
        }
        val categories = bundle?.categories
        if (categories != null) {
            if (categories.isNotEmpty()) {
                binding.featuredContainer.show()
                featuredCategoriesAdapter.clear()
                for (category in categories) {
                    val item = FeaturedCategoryItem(requireContext(), category, FeaturedCategoryItem.Type.DISCOVERY)
                    item.listener = featuredCategoriesActionListener
                    featuredCategoriesAdapter.add(item)
                }
            } else {
                binding.featuredContainer.hide()
            }
        }
        showOnBoardingDialog()
    }

    /**
     * Replaces the whole content area with the error container; showContent is the reverse.
     */
    private fun showError(message: String?) {
        binding.contentContainer.hide()
        binding.errorViewContainer.show()
        binding.errorView.messageLabel.text = message
    }

    /**
     * The retry button requests discovery again; if that request emits LOADING, showLoading calls
     * showContent and the content comes back.
     */
    private fun showFailedToLoadClipsDiscovery(errorCode: Int) {
        isLoading = false
        showError(getErrorMessage(errorCode))
        Analytics.getPerfTracers().stopTrace(AppEvent.ClipDiscoveryLoadEvent)
        binding.errorView.actionView.apply {
            show()
            text = getString(R.string.label_button_retry)
            setBackgroundResource(R.drawable.bg_border_primary_button)
            setTextColor(ContextCompat.getColor(context, R.color.ixdenex_red))
            onClick {
                clipsDiscoveryViewModel.getClipsDiscovery()
            }
        }
    }

    /**
     * A favourites failure just hides that section; no message is shown.
     */
    private fun showFailedToLoadFavoriteClips(errorCode: Int) {
        binding.favouriteContainer.hide()
    }

    /**
     * A failed history load shows the same "no history" message as an empty one.
     */
    private fun showFailedToLoadSearchHistory(errorCode: Int) {
        showSearchError(true, message = getString(R.string.label_no_history_available))
    }

    /**
     * Stops the search spinner and shows the message built from the error code in the search error
     * view.
     */
    private fun showFailedToSearchClips(errorCode: Int) {
        binding.searchSwipeRefresh.isRefreshing = false
        showSearchError(true, message = getErrorMessage(errorCode))
    }

    /**
     * A failed trending load hides the trending header and list without showing an error.
     */
    private fun showFailedToLoadTrendingClips(errorCode: Int) {
        binding.trendingViewSwitcher.hide()
        binding.trendingList.hide()
    }

    /**
     * Also ends the loading state, so the overlay is removed when favourites arrive, whether or
     * not the discovery bundle has arrived yet. An empty list hides the section.
     */
    private fun showFavoriteClips(clips: List<AtomicClip>) {
        isLoading = false
        if (clips.isNotEmpty()) {
            binding.favouriteContainer.show()
            val items = createClipItems(clips, ViewType.LIST, ClipType.FAVORITE_CLIPS)
            favoritedClipsAdapter.clear()
            favoritedClipsAdapter.addAll(items)
        } else {
            binding.favouriteContainer.hide()
        }
    }

    /**
     * Order matters: placeholders first, then showContent so they are visible even after an
     * earlier error screen, then the perf trace that showClipsDiscovery or the failure path stops.
     */
    private fun showLoading() {
        isLoading = true
        showContent()
        Analytics.getPerfTracers().startTrace(AppEvent.ClipDiscoveryLoadEvent)
    }

    /**
     * Clearing on LOADING is what makes the later addAll in showSearchHistory a replacement rather
     * than an append.
     */
    private fun onLoadingSearchHistory() {
        searchClipsHistoryAdapter.clear()
    }

    /**
     * Results are cleared only here; each SUCCESS appends with addAll, so pages stack until the
     * next LOADING.
     */
    private fun onSearchingClips() {
        binding.searchSwipeRefresh.isRefreshing = true
        searchClipsAdapter.clear()
    }

    /**
     * Waits until the fragment is resumed, then shows the remix onboarding dialog through
     * showIfNeeded with a once-only show method keyed by "remix_clips_dialog".
     */
    private fun showOnBoardingDialog() = lifecycleScope.launchWhenResumed {
        val dialog = CommonDialog.create(
            title = getString(R.string.title_remix_these_clips),
            message = getString(R.string.message_remix_these_clips),
            primaryAction = getString(R.string.label_got_it),
            image = R.drawable.bg_remix_clip,
            showMethod = CommonDialog.ShowMethod.Once("remix_clips_dialog")
        )
        dialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Each null label is hidden, so showSearchError(true, message = text) shows only the message
     * line and no header.
     */
    private fun showSearchError(visible: Boolean, header: String? = null, message: String? = null) {
        val errorView = binding.searchErrorView
        if (visible) {
            errorView.show()
            if (header != null) {
                errorView.headerLabel.show()
                errorView.headerLabel.text = header
            } else {
                errorView.headerLabel.hide()
            }
            if (message != null) {
                errorView.messageLabel.show()
                errorView.messageLabel.text = message
            } else {
                errorView.messageLabel.hide()
            }
        } else {
            errorView.hide()
        }
    }

    /**
     * Appends in the search switcher's current layout; an empty history shows the "no history"
     * message instead.
     */
    private fun showSearchHistory(clips: List<AtomicClip>) {
        binding.searchSwipeRefresh.isRefreshing = false
        if (clips.isNotEmpty()) {
            showSearchError(false)
            val items = createClipItems(clips, binding.searchViewSwitcher.selection, ClipType.SEARCH_CLIPS_HISTORY)
            searchClipsHistoryAdapter.addAll(items)
        } else {
            showSearchError(true, message = getString(R.string.label_no_history_available))
        }
    }

    /**
     * Shows whatever the history adapter already holds without reloading it, and picks the empty
     * message from its item count, for example 0 items gives "no history available".
     */
    private fun openSearchHistory() {
        clipsDiscoveryViewModel.clearSearchClips()
        binding.searchViewSwitcher.title = (getString(R.string.label_fragment_tab_recent))
        binding.searchList.adapter = searchClipsHistoryAdapter
        if (searchClipsHistoryAdapter.itemCount == 0) {
            showSearchError(true, message = getString(R.string.label_no_history_available))
        } else {
            showSearchError(false)
        }
    }

    /**
     * Re-enables load-more on each response. An empty page shows "no results" only when the view
     * model reports the search as refreshed, so an empty follow-up page leaves the results already
     * shown.
     */
    private fun showSearchResults(clips: List<AtomicClip>) {
        binding.searchSwipeRefresh.isRefreshing = false
        binding.searchList.enableLoadMore = true
        if (clips.isNotEmpty()) {
            showSearchError(false)
            val items = createClipItems(clips, binding.searchViewSwitcher.selection, ClipType.SEARCH_CLIPS)
            searchClipsAdapter.addAll(items)
        } else if (clipsDiscoveryViewModel.isSearchClipsRefreshed()) {
            showSearchError(
                true,
                getString(R.string.label_no_results_found),
                getString(R.string.message_no_results_found)
            )
        }
    }

    /**
     * A skeleton item with no clip and type INVALID; the click listeners return early on a null
     * clip, so tapping a placeholder does nothing.
     */
    private fun createPlaceholderItem(viewType: ViewType): SelectableClipItem {
        val item = SelectableClipItem(clipType = ClipType.INVALID, viewType = viewType)
        item.loading = true
        return item
    }

    /**
     * Replaces the trending list in the current switcher layout; an empty list hides both the
     * header and the list.
     */
    private fun showTrendingClips(clips: List<AtomicClip>) {
        if (clips.isNotEmpty()) {
            binding.trendingViewSwitcher.show()
            binding.trendingList.show()
            val items = createClipItems(clips, binding.trendingViewSwitcher.selection, ClipType.TRENDING_CLIPS)
            trendingClipsAdapter.clear()
            trendingClipsAdapter.addAll(items)
        } else {
            binding.trendingViewSwitcher.hide()
            binding.trendingList.hide()
        }
    }

    /**
     * Wraps each clip in an item that shares selectableClipsActionListener, so it must only be
     * called after initViews.
     */
    private fun createClipItems(
        clips: List<AtomicClip>,
        viewType: ViewType,
        clipType: ClipType
    ): List<SelectableClipItem> = clips.map { clip ->
        SelectableClipItem(clip, clipType, viewType).apply {
            loading = false
            listener = selectableClipsActionListener
        }
    }

    private fun showContent() {
        binding.contentContainer.show()
        binding.errorViewContainer.hide()
    }

    /**
     * Null states are skipped on most streams. LOADING is handled only where the UI shows
     * progress: discovery, search and history.
     */
    private fun initObservers() {
        clipsDiscoveryViewModel.getTrendingClipsState().observe(viewLifecycleOwner) { state ->
            state ?: return@observe
            when (state.status) {
                Status.SUCCESS -> state.data?.let { showTrendingClips(it) }
                Status.ERROR -> showFailedToLoadTrendingClips(state.errorCode)
                else -> Unit
            }
        }
        clipsDiscoveryViewModel.getSearchClipsState().observe(viewLifecycleOwner) { state ->
            if (state != null) {
                when (state.status) {
                    // Each SUCCESS with data records a keyword search event carrying the current
                    // term and that emission's clip count, before the clips are shown.
                    Status.SUCCESS -> state.data?.let { clips ->
                        Analytics.getEventTrackers().track(ClipEvent.KeywordSearch(searchTerm, clips.size, currentUserId()))
                        showSearchResults(clips)
                    }
                    Status.ERROR -> showFailedToSearchClips(state.errorCode)
                    Status.LOADING -> onSearchingClips()
                    else -> Unit
                }
            }
        }
        clipsDiscoveryViewModel.getSearchHistoryState().observe(viewLifecycleOwner) { state ->
            state ?: return@observe
            when (state.status) {
                Status.SUCCESS -> state.data?.let { showSearchHistory(it) }
                Status.ERROR -> showFailedToLoadSearchHistory(state.errorCode)
                Status.LOADING -> onLoadingSearchHistory()
                else -> Unit
            }
        }
        clipsDiscoveryViewModel.getFavoritedClipsState().observe(viewLifecycleOwner) { state ->
            state ?: return@observe
            when (state.status) {
                Status.SUCCESS -> state.data?.let { showFavoriteClips(it) }
                Status.ERROR -> showFailedToLoadFavoriteClips(state.errorCode)
                else -> Unit
            }
        }
        clipsDiscoveryViewModel.getClipsDiscoveryLiveData().observe(viewLifecycleOwner) { state ->
            when (state.status) {
                Status.SUCCESS -> showClipsDiscovery(state.data)
                Status.ERROR -> showFailedToLoadClipsDiscovery(state.errorCode)
                Status.LOADING -> showLoading()
                else -> Unit
            }
        }
        // Keeps the trending layout in step with the view type stored in the view model.
        clipsDiscoveryViewModel.viewTypeLiveData.observe(viewLifecycleOwner) { type ->
            if (type == null) return@observe
            binding.trendingViewSwitcher.selection = type
        }
        // The selection is copied to a list once and applied to all four clip adapters, so a clip
        // picked in one list shows as picked in the others.
        with(selectVideoViewModel) {
            selectedClips.observe(viewLifecycleOwner) { ids ->
                if (ids == null) return@observe
                val selectedIds = ids.toList()
                favoritedClipsAdapter.selectByMedia(selectedIds)
                trendingClipsAdapter.selectByMedia(selectedIds)
                searchClipsAdapter.selectByMedia(selectedIds)
                searchClipsHistoryAdapter.selectByMedia(selectedIds)
            }
            // getContentIfNotHandled yields each effect once. For the three limit-failure results,
            // the clip just tapped is unmarked in every adapter so the UI matches the rejected
            // selection.
            uiEvents.observe(viewLifecycleOwner) { event ->
                val effect = event.getContentIfNotHandled()
                if (effect is SelectClipsEffect.ClipLimitReached) {
                    val result = effect.result
                    if (result is ClipLimiterResult.WithoutVideoLimitFailure ||
                        result is ClipLimiterResult.WithVideoLimitFailure ||
                        result is ClipLimiterResult.AppendVideoAfterLimitFailure
                    ) {
                        val lastSelectedMedia = effect.result.lastSelectedMedia
                        if (lastSelectedMedia != null) {
                            favoritedClipsAdapter.setSelectedById(lastSelectedMedia.id, false)
                            trendingClipsAdapter.setSelectedById(lastSelectedMedia.id, false)
                            searchClipsAdapter.setSelectedById(lastSelectedMedia.id, false)
                            searchClipsHistoryAdapter.setSelectedById(lastSelectedMedia.id, false)
                        }
                    }
                }
            }
        }
        // A second observer on the same selection enables Next only when at least one clip is
        // selected.
        selectVideoViewModel.selectedClips.observe(viewLifecycleOwner) {
            binding.btnActionNext.isEnabled = it.isNotEmpty()
        }
        // One-time UI actions from the discovery view model: navigation, clip updates and search
        // requests.
        clipsDiscoveryViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { action ->
            when (action) {
                is DiscoveryAction.OpenFeaturedCategories -> {
                    val directions = ClipDiscoveryDirections.toFeaturedCategories()
                    androidx.navigation.fragment.NavHostFragment.findNavController(this@ClipsDiscoveryFragment).navigateSafely(directions)
                }
                is DiscoveryAction.OpenCategory -> {
                    val directions = ClipDiscoveryDirections.toClipList(
                        clipType = ClipType.CATEGORY_CLIPS,
                        clipCategory = action.data.category
                    )
                    androidx.navigation.fragment.NavHostFragment.findNavController(this@ClipsDiscoveryFragment).navigateSafely(directions)
                }
                is DiscoveryAction.UpdateClip -> {
                    val clip = action.data.clip
                    if (clip != null) {
                        val favoriteIndex = favoritedClipsAdapter.findPositionById(clip.id)
                        if (favoriteIndex != -1) {
                            clipsDiscoveryViewModel.replaceFavoritedClip(favoriteIndex, clip)
                            favoritedClipsAdapter.getItem<SelectableClipItem>(favoriteIndex).clip = clip
                            favoritedClipsAdapter.notifyItemChanged(favoriteIndex)
                        }
                        val searchIndex = searchClipsAdapter.findPositionById(clip.id)
                        if (searchIndex != -1) {
                            clipsDiscoveryViewModel.replaceSearchClip(searchIndex, clip)
                        }
                        // A history match updates both the search history and the discovery search
                        // history with the new clip.
                        if (searchClipsHistoryAdapter.findPositionById(clip.id) != -1) {
                            clipsDiscoveryViewModel.updateSearchHistory(ClipType.SEARCH_CLIPS, clip)
                            clipsDiscoveryViewModel.updateDiscoverySearchHistory(clip)
                        }
                        val trendingIndex = trendingClipsAdapter.findPositionById(clip.id)
                        if (trendingIndex != -1) {
                            clipsDiscoveryViewModel.replaceTrendingClip(trendingIndex, clip)
                        }
                    }
                }
                is DiscoveryAction.Search -> {
                    val term = action.data.searchTerm
                    if (term == null) {
                        setBannerPlayback(false)
                        val directions = ClipDiscoveryDirections.toFeaturedCategories()
                        androidx.navigation.fragment.NavHostFragment.findNavController(this@ClipsDiscoveryFragment).navigateSafely(directions)
                    } else {
                        isSearchMode = true
                        binding.panelClipsSearchTab.setSearchFieldText(term)
                        searchTerm = term
                        startSearch(term)
                    }
                }
            }
        })
    }

    /**
     * The search error view uses only its header and message, so the action button and icon stay
     * hidden.
     */
    private fun initSearchErrorView() {
        binding.searchErrorView.actionView.hide()
        binding.searchErrorView.iconDisplay.hide()
        binding.searchErrorView.hide()
    }

    /**
     * Wires every widget and creates the listeners the observers depend on; called from
     * onViewCreated before handleDeeplink and initObservers.
     */
    override fun initViews() {
        with(binding) {
            // The close icon is shown when this screen is the start of the graph.
            val isFirstScreen = androidx.navigation.fragment.NavHostFragment.findNavController(this@ClipsDiscoveryFragment).graph.startDestinationId ==
                SelectClipsCTA.Destination.CLIPS.destinationId
            toolbar.setNavigationIcon(
                if (isFirstScreen) R.drawable.ic_icon_control_close_black
                else R.drawable.ic_icon_control_arrow_left_black
            )
            toolbar.setNavigationOnClickListener {
                if (isFirstScreen) {
                    (requireActivity() as? SelectVideoActivity)?.onBackPressed()
                } else {
                    androidx.navigation.fragment.NavHostFragment.findNavController(this@ClipsDiscoveryFragment).navigateUp()
                }
            }
            // The button reads "Add" when the editor flow type is EDITOR_TO_CLIPS and "Next" for
            // any other flow.
            btnActionNext.text = if (ucc().flowType() == EditorFlowType.EDITOR_TO_CLIPS) {
                getString(R.string.label_add)
            } else {
                getString(R.string.label_next)
            }
            // The click is ignored unless the button is enabled, which the selection observer
            // controls.
            btnActionNext.onClick {
                if (it.isEnabled) {
                    selectVideoViewModel.finalizeSelection()
                }
            }
            panelClipsSearchTab.onSearchFunctionListener = (object : IxdenexSearchView.SearchFunctionListener {
                override fun onSearchFocusChanged(hasFocus: Boolean) {
                    // Focus opens history only when no term is active, so refocusing the field
                    // while results are shown keeps the results.
                    if (hasFocus && searchTerm == null) {
                        isSearchMode = true
                        searchViewSwitcher.title = (getString(R.string.label_fragment_tab_recent))
                        searchList.adapter = searchClipsHistoryAdapter
                        clipsDiscoveryViewModel.clearSearchClips()
                    }
                }

                // An empty submission opens history but leaves searchTerm as an empty string
                // rather than null.
                override fun onSearchSubmitted(searchTerm: String, fromAction: Boolean) {
                    this@ClipsDiscoveryFragment.searchTerm = searchTerm
                    if (searchTerm.isNotEmpty()) {
                        startSearch(searchTerm)
                    } else {
                        openSearchHistory()
                    }
                }

                override fun onSearchCleared() {
                    openSearchHistory()
                }

                override fun onSearchTextChanged(searchTerm: String) {
                }
            })
            panelClipsSearchTab.setHint(getString(R.string.label_search_clips))
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_round_corner_grey_overlay_button)?.let {
                panelClipsSearchTab.setSearchViewBackground(it)
            }
            // Text from the search view drives search: any non-blank term searches, while a blank
            // one such as "   " opens history and clears searchTerm.
            panelClipsSearchTab.getLiveData().observe(viewLifecycleOwner) { term ->
                if (!term.isBlank()) {
                    startSearch(term)
                    searchTerm = term
                } else {
                    openSearchHistory()
                    searchTerm = null
                }
            }
            // Leaving search mode through the setter restores the main panels and clears the
            // search state.
            searchCancelButton.onClick {
                isSearchMode = false
            }
            searchViewSwitcher.title = (getString(R.string.label_fragment_tab_recent))
            searchViewSwitcher.listener = (object : IxdenexTitledViewSwitcher.SelectionListener {
                override fun onSelectionChanged(type: ViewType) {
                    searchList.setViewType(type)
                }
            })
            // Pull-to-refresh re-runs the current term (nothing happens when it is null), and
            // scrolling to the end asks the view model for the next page. The callback reports no
            // header or footer, so the last data position equals the item count.
            searchList.apply {
                adapter = searchClipsAdapter
                refreshLayout = searchSwipeRefresh
                enableLoadMore = true
                adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                    override fun getItemCount(): Int = searchClipsAdapter.itemCount

                    override fun getLastDataPosition(): Int = searchClipsAdapter.itemCount

                    override fun getHeaderCount(): Int = 0

                    override fun getFooterCount(): Int = 0
                })
                contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                    override fun onRefresh() {
                        searchTerm?.let { clipsDiscoveryViewModel.searchClipsBy(it) }
                    }

                    override fun onLoadMore() {
                        clipsDiscoveryViewModel.loadMoreSearchClips()
                    }
                })
            }
            // Search lists start in grid layout.
            searchViewSwitcher.selection = ViewType.GRID
            initSearchErrorView()
            // Pull-to-refresh reloads the whole discovery bundle, which comes back through the
            // LOADING and SUCCESS observers.
            mainSwipeRefresh.setOnRefreshListener {
                clipsDiscoveryViewModel.getClipsDiscovery()
            }
            // Must come before handleDeeplink and any banner playback call, because it creates
            // masterExoPlayerHelper.
            prepareBanner()

            featuredCategoryGrid.adapter = featuredCategoriesAdapter
            featuredCategoryGrid.layoutManager = GridLayoutManager(featuredCategoryGrid.context, 3)
            // Adds 4 dp spacing across three columns only when the grid has no decoration yet, so
            // calling initViews again on the same view does not double the gaps.
            if (featuredCategoryGrid.itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 4.0f)
                featuredCategoryGrid.addItemDecoration(GridSpacingItemDecoration(3, spacing, true, 0))
            }
            // Nested scrolling is off so the grid scrolls with the outer screen instead of on its
            // own.
            androidx.core.view.ViewCompat.setNestedScrollingEnabled(featuredCategoryGrid, false)
            // Pauses banners before leaving. Navigation happens only when the tile has a category,
            // but the select event is sent either way, with a null slug for a placeholder tile.
            featuredCategoriesActionListener = object : FeaturedCategoryItem.OnCategoryClickListener {
                override fun onClick(view: View, item: FeaturedCategoryItem) {
                    setBannerPlayback(false)
                    val category = item.category
                    if (category != null) {
                        val directions = ClipDiscoveryDirections.toClipList(
                            clipType = ClipType.CATEGORY_CLIPS,
                            clipCategory = category
                        )
                        androidx.navigation.fragment.NavHostFragment.findNavController(this@ClipsDiscoveryFragment).navigateSafely(directions)
                    }
                    Analytics.getEventTrackers().track(ClipCategorySelectEvent(item.category?.slug, currentUserId()))
                }
            }
            // Opens the full category list and records an explore event.
            featuredSeeMore.onClick {
                setBannerPlayback(false)
                androidx.navigation.fragment.NavHostFragment.findNavController(this@ClipsDiscoveryFragment)
                    .navigateSafely(ClipDiscoveryDirections.toFeaturedCategories())
                Analytics.getEventTrackers().track(ClipCategoryExploreEvent(currentUserId()))
            }

            // Vertical favourites list with 8 dp spacing, added once under the same rule as the
            // grid.
            favoriteList.adapter = favoritedClipsAdapter
            favoriteList.layoutManager = LinearLayoutManager(favoriteList.context, LinearLayoutManager.VERTICAL, false)
            if (favoriteList.itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 8.0f)
                favoriteList.addItemDecoration(ListSpacingItemDecoration(spacing, 1))
            }
            androidx.core.view.ViewCompat.setNestedScrollingEnabled(favoriteList, false)
            // Opens the full favourites list; the banner is paused first because this screen stays
            // underneath.
            favouriteSeeMore.onClick {
                setBannerPlayback(false)
                val directions = ClipDiscoveryDirections.toClipList(ClipType.FAVORITE_CLIPS)
                androidx.navigation.fragment.NavHostFragment.findNavController(this@ClipsDiscoveryFragment).navigateSafely(directions)
            }

            // onSelect toggles a clip in the shared selection; onClick opens the carousel preview
            // over the whole list the clip belongs to.
            selectableClipsActionListener = object : SelectableClipItem.OnClipClickListener {
                override fun onSelect(view: View, position: Int, item: SelectableClipItem) {
                    val clip = item.clip ?: return
                    val media = clip.fromAtomicClip()
                    // Clip type maps to the API source, for example TRENDING_CLIPS to
                    // TRENDING_CLIPS, and both search types to CLIP_SEARCH; INVALID and any other
                    // type give null.
                    media.apiSource = when (item.clipType) {
                        ClipType.FAVORITE_CLIPS -> Media.APISource.FAVOURITED_CLIPS
                        ClipType.TRENDING_CLIPS -> Media.APISource.TRENDING_CLIPS
                        ClipType.SEARCH_CLIPS, ClipType.SEARCH_CLIPS_HISTORY -> Media.APISource.CLIP_SEARCH
                        ClipType.CATEGORY_CLIPS -> Media.APISource.FEATURED_CATEGORY
                        else -> null
                    }
                    selectVideoViewModel.selectClip(media)
                    // The select event is sent only if the view is in the selected state after
                    // selectClip, so deselecting a clip records nothing.
                    if (view.isSelected) {
                        Analytics.getEventTrackers().track(
                            ClipEvent.Select(
                                clipId = clip.id,
                                clipsTags = clip.tags,
                                ownerId = clip.ownerId,
                                rank = position,
                                source = CarouselNavigationSource.CLIPS_DISCOVERY.toSource(item.clipType.name),
                                userId = currentUserId()
                            )
                        )
                    }
                }

                override fun onClick(view: View, position: Int, item: SelectableClipItem) {
                    setBannerPlayback(false)
                    val clip = item.clip ?: return
                    // The full list for the tapped type comes from the view model, and the
                    // carousel opens at the clip's index in it; indexOf returns -1 when the clip
                    // is not in that list.
                    val clips = clipsDiscoveryViewModel.getClipsForType(item.clipType)
                    if (clips != null) {
                        val mediaList = clips.map { atomicClip ->
                            atomicClip.fromAtomicClip().apply {
                                apiSource = when (item.clipType) {
                                    ClipType.FAVORITE_CLIPS -> Media.APISource.FAVOURITED_CLIPS
                                    ClipType.TRENDING_CLIPS -> Media.APISource.TRENDING_CLIPS
                                    ClipType.SEARCH_CLIPS, ClipType.SEARCH_CLIPS_HISTORY -> Media.APISource.CLIP_SEARCH
                                    ClipType.CATEGORY_CLIPS -> Media.APISource.FEATURED_CATEGORY
                                    else -> null
                                }
                            }
                        }
                        this@ClipsDiscoveryFragment.openClipListFromFragment(
                            CarouselNavigationSource.CLIPS_DISCOVERY,
                            mediaList,
                            clips.indexOf(clip),
                            CarouselViewMode.SELECTION,
                            mapOf("clip_type" to item.clipType.name)
                        )
                    }
                    // Tapping a search result or history clip updates the search history, even
                    // when no clip list was available for the carousel.
                    when (item.clipType) {
                        ClipType.SEARCH_CLIPS, ClipType.SEARCH_CLIPS_HISTORY ->
                            clipsDiscoveryViewModel.updateSearchHistory(item.clipType, clip)
                        else -> Unit
                    }
                }
            }

            // Opens the full trending list in the layout currently chosen on the switcher.
            showMoreButton.onClick {
                setBannerPlayback(false)
                val directions = ClipDiscoveryDirections.toClipList(
                    ClipType.TRENDING_CLIPS,
                    trendingViewSwitcher.selection
                )
                androidx.navigation.fragment.NavHostFragment.findNavController(this@ClipsDiscoveryFragment).navigateSafely(directions)
            }
            // The main error view starts fully hidden until showError fills it.
            errorView.hideAll()
            trendingViewSwitcher.title = (getString(R.string.title_trending_clips))
            trendingViewSwitcher.listener = (object : IxdenexTitledViewSwitcher.SelectionListener {
                override fun onSelectionChanged(type: ViewType) {
                    trendingList.setViewType(type)
                }
            })
            // Trending has no header or footer, and its last data position is its item count.
            trendingList.adapter = trendingClipsAdapter
            trendingList.adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = trendingClipsAdapter.itemCount

                override fun getLastDataPosition(): Int = trendingClipsAdapter.itemCount

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            })
        }
    }

    /**
     * Only EXTERNAL and API deeplink sources are handled here, and only the first search term is
     * used: for terms ["a", "b"], "a" is searched. Without terms, categories are selected once
     * when the action extra is "clip_categories". Every other source just resumes banner playback.
     */
    private fun handleDeeplink() {
        val metadata = ucc().metadata()
        timber.log.Timber.Forest.e("Deeplink Source : " + metadata.deeplinkSource)
        timber.log.Timber.Forest.e("Search Terms : " + metadata.clipSearchTerms)
        when (metadata.deeplinkSource) {
            Draft.Metadata.DeeplinkSource.EXTERNAL, Draft.Metadata.DeeplinkSource.API -> {
                if (metadata.clipSearchTerms.isNotEmpty()) {
                    isSearchMode = true
                    val term = metadata.clipSearchTerms[0]
                    binding.panelClipsSearchTab.setSearchFieldText(term)
                    searchTerm = term
                    startSearch(term)
                } else if (clipAction == "clip_categories" && !hasLoadedDeeplinkCategories) {
                    hasLoadedDeeplinkCategories = true
                    clipsDiscoveryViewModel.selectCategories(ArrayList(metadata.clipCategorySlugs))
                }
            }
            else -> playCurrentBanner()
        }
    }

    /**
     * Hides the keyboard, requests results for the term and points the search list at the results
     * adapter with the results title; this does not turn search mode on by itself.
     */
    private fun startSearch(term: String) {
        binding.panelClipsSearchTab.hideKeyboard()
        clipsDiscoveryViewModel.searchClipsBy(term)
        binding.searchViewSwitcher.title = (getString(R.string.title_search_results))
        binding.searchList.adapter = searchClipsAdapter
    }

    /**
     * Resumes playing the current carousel banner from where it was paused.
     */
    private fun playCurrentBanner() {
        // Retrieves the current banner view holder if it does not return null.
        val holder = binding.bannerList.findViewHolderForAdapterPosition(bannerAdapter.selectedPosition)
        // Nothing happens when the selected banner's holder is not yet bound, as
        // findViewHolderForAdapterPosition returns null then.
        if (holder is CommonBannerAdapter.BannerViewHolder) {
            // Starts playing where it was previously paused.
            holder.binding.bannerVideoView.playWhenReady = true
            // Preparing waits for the resumed state and for the list's next layout pass, and
            // targets the first attached child view. Any exception is sent to Crashlytics and not
            // rethrown.
            lifecycleScope.launchWhenResumed {
                binding.bannerList.post {
                    try {
                        masterExoPlayerHelper.preparePlayerFor(view = binding.bannerList.getChildAt(0))
                    } catch (e: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
    }

    /**
     * Pauses the current carousel banner.
     */
    private fun pauseCurrentBanner() {
        // Retrieves the current banner view holder if it does not return null.
        val holder = binding.bannerList.findViewHolderForAdapterPosition(bannerAdapter.selectedPosition)
        // Only stops the holder's video from playing when ready; the player helper itself is left
        // as it is.
        if (holder is CommonBannerAdapter.BannerViewHolder) {
            // Pauses video play.
            holder.binding.bannerVideoView.playWhenReady = false
        }
    }

    companion object
}
