/*
 * Shows a discovery grid of banners, featured items and category tiles, and turns taps on them
 * into analytics events plus navigation to feed screens or deeplinks. onViewCreated first builds
 * the views and listeners, then binds the activity-scoped view model; each state it emits is
 * mapped into sections of discoveryGridAdapter. Category and featured taps meet in
 * handleItemOnClick, which picks a route by category type. Banner carousel scroll states switch
 * the view model's auto-scroll on and off. The position recorded when auto-scroll turns on is
 * later compared in onBannerReady to decide whether a Swipe event is sent.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.common.args.RequestArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getRealDisplaySize
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.GridSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.removeAllItemDecorations
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.DiscoveryEvent
import app.ui.binding.ScreenDiscoveryRevampBinding
import com.ixdenex.android.deeplink.DeeplinkResultContract
import com.ixdenex.android.deeplink.launch
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.ViewState
import com.ixdenex.android.player.MasterExoPlayerHelper
import logging.Logger
import analytics3.ElapsedTimer
import app.user.currentUserId
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects through Hilt_DiscoveryFragment, which uses BaseMVVMFragment, the class named in the
 * annotation, as its superclass; the binding type parameter flows through to that base.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class DiscoveryFragment : Hilt_DiscoveryFragment<ScreenDiscoveryRevampBinding>() {

    /**
     * Gives the base class the inflate function for the screen binding, which the rest of this
     * class reaches through binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenDiscoveryRevampBinding
        get() = ScreenDiscoveryRevampBinding::inflate

    /**
     * Set in setUpViews and read by showCategories when it builds category tiles, so state must
     * not be rendered before setUpViews has run.
     */
    private lateinit var discoveryItemActionListener: DiscoveryCategoryItem.Item.CategoryActionListener

    /**
     * setUpViews must come before bindViewModel: an observed state carrying categories would
     * otherwise read discoveryItemActionListener before it is assigned and throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        bindViewModel()
    }

    /**
     * Only header and spacer items become section titles; any other kind gives null, so the caller
     * leaves the adapter's header unchanged.
     */
    private fun mapToHeaderItem(it: DiscoveryItem): SectionTitleItem<*>? = when (it) {
        is DiscoveryItem.HeaderItem -> SectionTitleItem.TitleItem(it.text)
        is DiscoveryItem.SpacerItem -> SectionTitleItem.ShimmerSectionTitleItem
        else -> null
    }

    /**
     * Last non-settling scroll state of the banner carousel; onBannerScrolled compares against it
     * to spot the change from idle to dragging.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    @SuppressWarnings("LongMethod")
    private fun handleItemOnClick(category: DiscoveryCategory, index: Int) {
        when {
            // A hashtag with a null name sends no events at all and does not navigate.
            category.type == DiscoveryCategoryType.CATEGORY_HASHTAG.type -> {
                // Track tag
                category.name?.let { name ->
                    // Event tracker
                    Analytics.getEventTrackers().track(DiscoveryEvent.ClickHashtag(name, index))
                    Analytics.getEventTrackers().track(
                        DiscoveryEvent.ContentClick(
                            category = "hashtag",
                            position = index,
                            data = category,
                            userId = currentUserId()
                        )
                    )

                    // The feed type travels as an ordinal, so reordering FeedType constants
                    // changes the number the feed screen receives.
                    doWithActivityNavController {
                        it.navigate(
                            R.id.action_global_feed,
                            RequestArgs.Builder()
                                .putExtra("content", name)
                                .putExtra("feed_type", FeedType.TOP_HASHTAG.ordinal)
                                .putExtra("source", "discovery")
                                .build()
                                .toBundle()
                        )
                    }
                }
            }

            category.type == DiscoveryCategoryType.CATEGORY_MUSIC.type -> {
                // A null id skips both tracking and navigation; the id, not the name, becomes the
                // feed content.
                category.id?.let { id ->
                    // Event tracker
                    Analytics.getEventTrackers().track(
                        DiscoveryEvent.ContentClick(
                            category = "music_detail_page",
                            position = index,
                            data = category,
                            userId = currentUserId()
                        )
                    )

                    doWithActivityNavController {
                        it.navigate(
                            R.id.action_global_feed,
                            RequestArgs.Builder()
                                .putExtra("content", id)
                                .putExtra(
                                    "feed_type",
                                    FeedType.SONG_DETAILS_DISCOVERY.ordinal
                                )
                                .putExtra("source", "discovery")
                                .build()
                                .toBundle()
                        )
                    }
                }
            }

            // Unlike hashtag and music, tracking and navigation here do not depend on id or name
            // being present.
            category.type == DiscoveryCategoryType.CATEGORY_CLIPS.type -> {
                // Track single clip
                // Event tracker
                Analytics.getEventTrackers().track(
                    DiscoveryEvent.ContentClick(
                        category = "clip_detail_page",
                        position = index,
                        data = category,
                        userId = currentUserId()
                    )
                )

                doWithActivityNavController {
                    // This route goes to clip detail and passes a Source value instead of the
                    // "discovery" string used by the feed routes.
                    it.navigate(
                        R.id.action_global_clip_detail,
                        RequestArgs.Builder()
                            .putExtra("clip_id", category.id)
                            .putExtra("source", Source.FeedFrom.Discover)
                            .build()
                            .toBundle()
                    )
                }
            }

            category.type == DiscoveryCategoryType.CATEGORY_USERS.type -> {
                // Track user
                // Event tracker
                Analytics.getEventTrackers().track(
                    DiscoveryEvent.ContentClick(
                        category = "user_video",
                        position = index,
                        data = category,
                        userId = currentUserId()
                    )
                )

                // The click is tracked even when name or id is null, but navigation needs both.
                category.name?.let { username ->
                    val ixdenexId = category.id ?: return@let
                    doWithActivityNavController {
                        it.navigate(
                            R.id.action_global_feed,
                            RequestArgs.Builder()
                                .putExtra("content", username)
                                .putExtra("feed_type", FeedType.PROFILE_DISCOVERY.ordinal)
                                .putExtra("ixdenex_id", ixdenexId)
                                .putExtra("source", "discovery")
                                .build()
                                .toBundle()
                        )
                    }
                }
            }

            // A banner with a uri sends two events: this ContentClick with no category and the
            // BannerEvent.Click sent inside openDeeplink.
            category.type == DiscoveryCategoryType.CATEGORY_BANNER.type -> {
                // Event tracker
                Analytics.getEventTrackers().track(
                    DiscoveryEvent.ContentClick(
                        category = null,
                        position = index,
                        data = category,
                        userId = currentUserId()
                    )
                )
                openDeeplink(category, index)
            }

            category.type == DiscoveryCategoryType.CATEGORY_CAROUSEL.type -> {
                // Carousel content types are renamed for analytics. An unknown type skips
                // FeaturedClicked, but the deeplink is still opened.
                val contentType = when (category.contentType) {
                    "clip" -> "clips"
                    "user" -> "creator"
                    "hashtag" -> "hashtag"
                    "playlist" -> "playlist"
                    else -> null
                }
                contentType?.let {
                    // Missing id or name is sent as an empty string, so FeaturedClicked always
                    // gets non-null values.
                    val id = category.id ?: ""
                    val name = category.name ?: ""
                    Analytics.getEventTrackers().track(
                        DiscoveryEvent.FeaturedClicked(
                            category = it,
                            id = id,
                            featuredName = name
                        )
                    )
                }
                openDeeplink(category, index)
            }

            else -> {
                // Event tracker
                Analytics.getEventTrackers().track(
                    DiscoveryEvent.ContentClick(
                        category = "other",
                        position = index,
                        data = category,
                        userId = currentUserId()
                    )
                )
            }
        }
    }

    /**
     * Returns null and does nothing, not even tracking, when the category has no uri; otherwise
     * tracks the click and launches the link through the result launcher.
     */
    private fun openDeeplink(category: DiscoveryCategory, index: Int) = category.uri?.let { link ->
        Analytics.getEventTrackers().track(DiscoveryEvent.BannerEvent.Click(category.name, link, index))
        deeplinkLauncher.launch(requireContext(), link)
    }

    private fun bindViewModel() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed while
        // the activity-scoped view model keeps its data.
        connectErrorEventFrom(viewModel)
        viewModel.state.observe(viewLifecycleOwner, ::handleUiState)
        viewModel.willAutoScroll.observe(viewLifecycleOwner, ::handleLoadingChanged)
    }

    private fun handleUiState(uiState: ViewState<DiscoveryTabUiModel>) {
        // Content is rendered from any state that carries a value, including a Fail state, before
        // the error branch below decides visibility.
        uiState.value?.let {
            // Example: an empty featured list asks for header count 3, any featured item asks for
            // 4; an unchanged count leaves the existing decoration in place.
            if (it.featuredItems.isEmpty()) updateItemDecoration(3) else updateItemDecoration(4)
            showBanners(it.bannerItems)
            // Headers are set around their sections: featured header before featured items,
            // discovery header after the category items.
            it.featuredHeader?.let { item ->
                mapToHeaderItem(item)?.let {
                    discoveryGridAdapter.setFeaturedHeader(it)
                }
            }
            showFeatured(it.featuredItems)
            showCategories(it.discoverItems, it.hasMoreDiscoveryItems)
            it.discoverHeader?.let { item ->
                mapToHeaderItem(item)?.let {
                    discoveryGridAdapter.setDiscoveryHeader(it)
                }
            }
        }

        // A Fail state shows the error view with a message; every other state hides it and shows
        // the grid again.
        when (uiState) {
            is Fail -> {
                // Show error
                val exception = uiState.error
                showError(exception)
            }
            else -> {
                // Hide error
                showErrorState(false, null)
            }
        }
    }

    /**
     * -1 means no position has been captured yet. It suppresses the Swipe event.
     */
    private var lastBannerPosition = -1

    /**
     * Records the carousel position only when auto-scroll turns on; false or null leave the last
     * recorded position untouched.
     */
    private fun handleLoadingChanged(state: Boolean?) {
        if (state == true) {
            lastBannerPosition = discoveryGridAdapter.getBannerCarouselId()
        }
    }

    private fun updateItemDecoration(headerNum: Int) {
        // Only the decoration at index 0 is checked; if it is not a GridSpacingItemDecoration the
        // cast gives null, the counts differ, and all decorations are replaced.
        if (binding.contentGrid.itemDecorationCount > 0) {
            val itemDecoration = binding.contentGrid.getItemDecorationAt(0) as? GridSpacingItemDecoration
            if (itemDecoration?.getHeaderNum() == headerNum) return

            binding.contentGrid.removeAllItemDecorations()
        }
        // 4 dp is converted to pixels for the current density, and the column count 3 matches the
        // span count of the grid layout manager.
        val spacing = requireContext().dpToPxByDensityDpi(4)
        binding.contentGrid.addItemDecoration(
            GridSpacingItemDecoration(3, spacing, true, headerNum)
        )
    }

    private fun setUpViews() {
        binding.contentGrid.apply {
            // Three spans per row: banner carousel, featured list and section titles take the full
            // width, while every other item takes one span, giving three category tiles per row.
            layoutManager = GridLayoutManager(context, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (discoveryGridAdapter.getItem<com.xwray.groupie.Item<*>>(position)) {
                            is DiscoveryBannerCarouselItem,
                            is DiscoveryFeatured.List,
                            is SectionTitleItem<*> -> 3

                            else -> 1
                        }
                    }
                }
            }
            adapter = discoveryGridAdapter
            // The grid reports no headers or footers, so its counts come from the adapter alone.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return discoveryGridAdapter.itemCount
                }

                override fun getLastDataPosition(): Int {
                    return discoveryGridAdapter.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            }
            // Pull to refresh and reaching the end of the list are both forwarded to the view
            // model, whose next state flows back through handleUiState.
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.refresh()
                }

                override fun onLoadMore() {
                    viewModel.loadMoreDiscoveryItems()
                }
            }
            refreshLayout = binding.swipeRefreshGrid
            // Load more starts off and is switched on by showCategories only when the state says
            // more discovery items exist.
            enableLoadMore = false
            // The first decoration assumes four header rows; handleUiState lowers it to three when
            // the featured list is empty.
            updateItemDecoration(4)
        }

        // Item click listeners
        discoveryItemActionListener = object : DiscoveryCategoryItem.Item.CategoryActionListener {
            override fun onCategoryClick(view: View, category: DiscoveryCategory, index: Int) {
                handleItemOnClick(category, index)
            }
        }

        binding.viewSearchBar.setOnClickAction {
            doWithActivityNavController {
                it.navigate(R.id.action_global_discovery_saerch)
            }
        }

        // The error view's fixed parts are set up once here; only its message changes later, in
        // showErrorState.
        binding.errorView.apply {
            headerLabel.visibility = View.VISIBLE
            iconDisplay.visibility = View.VISIBLE
            actionView.apply {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.bg_border_primary_button)
                setTextColor(requireContext().getContextColor(R.color.ixdenex_red))

                setOnClickListener { onRetryClicked(it) }
                setText(R.string.label_button_retry)
            }
        }
    }

    private fun onRetryClicked(v: View) {
        viewModel.refresh()
    }

    /**
     * Loading items become shimmer placeholders, real banners become banner items, and anything
     * else is dropped.
     */
    private fun showBanners(banners: List<DiscoveryItem>) {
        val bannerItems = banners.mapNotNull {
            when (it) {
                is DiscoveryItem.LoadingItem -> DiscoveryBannerItem.BannerShimmerItem
                is DiscoveryItem.BannerItem -> {
                    DiscoveryBannerItem.Item(
                        it.data,
                        bannerActionListener,
                        onPreviewAvailable = { masterExoPlayer -> masterExoPlayerHelper.preparePlayerFor(masterExoPlayer) },
                    )
                }
                else -> null
            }
        }
        // The adapter also receives the carousel listener and player helper along with the banner
        // items.
        discoveryGridAdapter.setBannerItems(bannerItems, bannerCarouselActionListener, masterExoPlayerHelper)
    }

    private fun showCategories(items: List<DiscoveryItem>, hasMore: Boolean) {
        // Disable refreshing
        binding.swipeRefreshGrid.isRefreshing = false

        // Update load more items
        binding.contentGrid.enableLoadMore = hasMore
        // Update adapter
        discoveryGridAdapter.setDiscoveryItems(
            items.map {
                // Empty items render as shimmer tiles; kinds other than empty and category map to
                // null and are filtered out.
                when (it) {
                    is DiscoveryItem.EmptyItem -> DiscoveryCategoryItem.CategoryShimmerItem
                    is DiscoveryItem.CategoryItem -> DiscoveryCategoryItem.Item(
                        requireContext(),
                        it.data,
                        discoveryItemActionListener
                    )
                    else -> null
                }
            }.filterNotNull()
        )
    }

    private fun showErrorState(isError: Boolean, message: String? = null) {
        // Show error state
        binding.contentGrid.visibility = if (isError) View.GONE else View.VISIBLE
        binding.errorView.visibility = if (isError) View.VISIBLE else View.GONE
        // The default null message clears the label when the error view is hidden.
        binding.errorView.messageLabel.text = message
    }

    private fun showFeatured(features: List<DiscoveryItem>) {
        val screenWidth = requireContext().getRealDisplaySize().width
        // Featured cards are 40% of the real display width, e.g. 1080 px gives 432 px, and
        // placeholders use the same width so the row keeps its height.
        val expandedItemWidth = (screenWidth * 0.40F).toInt()
        val items = features.mapNotNull {
            when (it) {
                is DiscoveryItem.ErrorItem -> DiscoveryFeatured.Shimmer(expandedItemWidth)
                is DiscoveryItem.FeaturedItem -> DiscoveryFeatured.Item(
                    itemWidth = expandedItemWidth,
                    featuredItem = it.data,
                    actionListener = featuredItemListener
                )
                else -> null
            }
        }
        discoveryGridAdapter.setFeaturedItems(items)
    }

    /**
     * Stops the refresh spinner and shows the error view with a message from getErrorMessageFor.
     */
    private fun showError(exception: Throwable) {
        // Disable refreshing
        binding.swipeRefreshGrid.isRefreshing = false

        // Show error state
        showErrorState(true, getErrorMessageFor(exception))

        // Update flag
        shouldRefresh = true
    }

    private fun handleDeeplinkResult(intent: Intent?) {
        // A cancelled launch or a result with no data uri is ignored.
        val uri = intent?.data ?: return
        deeplinkDelegate.handleBannerDeeplink(requireActivity(), uri)
    }

    private val deeplinkDelegate: AppDeepLinkRouter by lazy { AppDeepLinkRouter() }

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * as the Activity Result API requires.
     */
    private val deeplinkLauncher = registerForActivityResult(DeeplinkResultContract()) { intent ->
        handleDeeplinkResult(intent)
    }

    /**
     * Scoped to the activity, so the same view model instance outlives this fragment's view and is
     * shared with other fragments of that activity.
     */
    private val viewModel: DiscoveryViewModel by viewModels(
        ownerProducer = {
            requireActivity()
        }
    )

    /**
     * One adapter holds all sections; the show methods replace one section each.
     */
    private val discoveryGridAdapter = DiscoveryGridAdapter()
    private var shouldRefresh = true
    /**
     * Lazy because requireContext only works once the fragment is attached; the helper is tied to
     * this fragment's lifecycle and the banner video view id.
     */
    private val masterExoPlayerHelper by lazy {
        MasterExoPlayerHelper(
            mContext = requireContext(),
            app_name = getString(R.string.app_name),
            lifecycleOwner = this,
            id = R.id.banner_video_view
        )
    }

    private val bannerCarouselActionListener by lazy {
        object : DiscoveryBannerCarouselItem.BannerCarouselActionListener {
            override fun onBannerClicked() {
                viewModel.willAutoScrollBanner(true)
            }

            /**
             * Settling is ignored and not stored. Example: idle to dragging pauses auto-scroll,
             * dragging to idle resumes it, and dragging to dragging changes nothing.
             */
            override fun onBannerScrolled(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) return

                Logger.e("Scroll State : $scrollState -> $newState")

                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    viewModel.willAutoScrollBanner(true)
                else if (scrollState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    viewModel.willAutoScrollBanner(false)
                scrollState = newState
            }
        }
    }

    private val bannerActionListener by lazy {
        object : DiscoveryBannerItem.Item.BannerActionListener {
            override fun onBannerReady(banner: ChannelBanner, view: View, position: Int) {
                // Work waits until the fragment is resumed, so banners that become ready while it
                // is in the background are tracked on return.
                lifecycleScope.launchWhenResumed {
                    // A Swipe is sent only when a position was recorded and the ready banner is at
                    // a different one.
                    if (lastBannerPosition != -1 && lastBannerPosition != position) {
                        Analytics.getEventTrackers().track(
                            DiscoveryEvent.BannerEvent.Swipe(banner.deeplinkValue, position, currentUserId())
                        )
                    }

                    // The timer is restarted for each banner impression.
                    ElapsedTimer.reset()
                    // track impression
                    Analytics.getEventTrackers().track(DiscoveryEvent.BannerEvent.Impression(banner.name, currentUserId()))
                }
            }

            override fun onBannerClick(banner: ChannelBanner, view: View, position: Int) {
                // Banners without a deeplink value are neither tracked nor launched; this path
                // uses the launcher directly, without a context.
                banner.deeplinkValue?.let {
                    Analytics.getEventTrackers().track(DiscoveryEvent.BannerEvent.Click(banner.name, it, position))
                    deeplinkLauncher.launch(it)
                }
            }
        }
    }

    private val featuredItemListener by lazy {
        object : DiscoveryFeatured.Item.ActionListener {
            /**
             * Featured taps reuse the category click routing, so their type decides the route,
             * e.g. the carousel branch for carousel items.
             */
            override fun onFeaturedItemClick(item: DiscoveryCategory, position: Int) {
                handleItemOnClick(item, position)
            }
        }
    }
}
