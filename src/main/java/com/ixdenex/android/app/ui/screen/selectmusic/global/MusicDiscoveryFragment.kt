/*
 * Runs the music discovery tab of the music selection flow, with a banner carousel that plays
 * video, several rows of songs and playlists, and a search results list that replaces the panel
 * while search mode is on. Data moves one way: initObservers watches the view model's LiveData,
 * and updateScreenState and onSearchListLoaded turn that state into Groupie items for the
 * adapters. Taps go back to the view model, often after the draft metadata from ucc() has been
 * written. The banner adapter's selectedPosition links the scroll listener, the play, stop and
 * release helpers and the scroll restore. The lifecycle overrides pause playback, release the
 * player, resume playback or reload data, and detach the adapters from the views.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import analytics.Analytics
import tracking.MusicAnalytics
import android.net.Uri
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnDetach
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.FragmentSearchCallbacks
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.ActionPopup
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.HorizontalSpaceItemDecoration
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter as DeeplinkDelegate
import com.ixdenex.android.app.ui.screen.banner.BannerActionListener
import com.ixdenex.android.app.ui.screen.banner.CommonBannerAdapter
import com.ixdenex.android.app.ui.screen.selectmusic.BannerPlaybackAction
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvents
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicDiscoveryState
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.PlaylistUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.SeeAllState
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.Type
import com.ixdenex.android.app.ui.screen.selectmusic.main.SelectMusicDirections
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.player.MasterExoPlayerHelper
import app.event2.OneTimeEventObserver
import androidx.recyclerview.widget.PagerSnapHelper
import com.ixdenex.android.databinding.ScreenExploreMusicSelectionBinding
import events.DiscoveryEvent
import kotlinx.coroutines.launch
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import navigation.FavoriteMusicDirections
import analytics.AppEvent

/**
 * Fragment that shows discovery content and search results, and also serves as the search view's
 * listener and as a search callback target.
 */
class MusicDiscoveryFragment :
    BaseMusicFragment<ScreenExploreMusicSelectionBinding>(),
    IxdenexSearchView.SearchFunctionListener,
    FragmentSearchCallbacks {

    companion object {}

    /**
     * Created on first use and reused for every banner deeplink click while the fragment lives.
     */
    private val deeplinkDelegate by lazy { DeeplinkDelegate() }

    /**
     * Listens to scrolls of the discovery panel and turns banner playback on only while some part
     * of the banner list is on screen, because getLocalVisibleRect returns false once the list is
     * fully scrolled out of view.
     */
    private val viewTreeObserver by lazy {
        object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                activateExoPlayer(binding.bannerList.getLocalVisibleRect(Rect()))
            }
        }
    }

    /**
     * The adapter outlives each view, so its selectedPosition carries the current banner index
     * across view recreation until a Loading state resets it to 0.
     */
    private val bannerAdapter by lazy { CommonBannerAdapter() }

    private var isScrollIdle = true
    private var isSettlingFromDrag = false
    /**
     * Holds the last non-idle state reported by the banner scroll listener. The listener compares
     * it with the next state to see a drag turn into a settle.
     */
    private var scrollState = 0

    /**
     * Uses the main looper so that the delayed single-banner playback runs on the UI thread.
     */
    private val singleBannerPlaybackHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Backing field for the helper. onDestroyView sets it to null, so the next access builds a new
     * helper.
     */
    private var masterExoPlayerHelperInstance: MasterExoPlayerHelper? = null
    /**
     * Created on first access and then cached. It is built with viewLifecycleOwner, so it must
     * only be touched while a view exists, and after onDestroyView clears the cache a new helper
     * binds to the new view's owner.
     */
    private val masterExoPlayerHelper: MasterExoPlayerHelper
        get() = masterExoPlayerHelperInstance ?: MasterExoPlayerHelper(
            requireContext(),
            getString(R.string.app_name),
            viewLifecycleOwner,
            R.id.banner_video_view,
            resizeMode = 3
        ).also { masterExoPlayerHelperInstance = it }

    /**
     * Lazy value for the back stack entry of R.id.nav_select_music. It is used below as the source
     * of both the view model store and the factory.
     */
    private val navGraphEntry = lazy(NavGraphBackStackEntryProvider(this, R.id.nav_select_music))
    /**
     * Uses a store and factory taken from that graph entry instead of from this fragment, so the
     * view model's lifetime follows that entry.
     */
    private val viewModel: MusicDiscoveryViewModel by createViewModelLazy(
        MusicDiscoveryViewModel::class,
        NavGraphViewModelStoreProvider(navGraphEntry, ::navGraphEntry),
        factoryProducer = NavGraphViewModelFactoryProvider(this, navGraphEntry, ::navGraphEntry)
    )

    /**
     * Plain Groupie adapters, one for each horizontal row. They are fragment-scoped and are
     * reattached to the new RecyclerViews each time the view is created.
     */
    private val topFeaturedMusicListAdapter by lazy { GroupAdapter<GroupieViewHolder>() }
    private val bottomFeaturedMusicListAdapter by lazy { GroupAdapter<GroupieViewHolder>() }
    private val trendingMusicListAdapter by lazy { GroupAdapter<GroupieViewHolder>() }
    private val featuredPlaylistAdapter by lazy { GroupAdapter<GroupieViewHolder>() }
    private val featuredMelodiePlaylistAdapter by lazy { GroupAdapter<GroupieViewHolder>() }
    private val featuredArtistAdapter by lazy { GroupAdapter<GroupieViewHolder>() }
    /**
     * Adapters that take a list type in their constructor, one for favourites and one for
     * recommendations. updateScreenState fills both.
     */
    private val favoriteMusicListAdapter by lazy { MusicDiscoveryCommonEntryAdapter(MusicDiscoveryCommonEntryAdapter.Type.FAVORITES) }
    private val recommendedMusicListAdapter by lazy { MusicDiscoveryCommonEntryAdapter(MusicDiscoveryCommonEntryAdapter.Type.RECOMMENDED) }
    private val searchAdapter by lazy { GroupAdapter<GroupieViewHolder>() }

    /**
     * Both song listeners take the same path through selectMusic and differ only in the discovery
     * type written to the draft metadata, FEATURED_SONG or TRENDING_SONG.
     */
    private val featuredSongEntryActionListener by lazy {
        object : SongEntryItem.ActionListener {
            override fun onSongSelected(music: MusicUiModel.Normal, position: Int) {
                selectMusic(music.media, position, Draft.Metadata.DiscoveryMusicType.FEATURED_SONG)
            }
        }
    }

    private val trendingSongEntryActionListener by lazy {
        object : SongEntryItem.ActionListener {
            override fun onSongSelected(music: MusicUiModel.Normal, position: Int) {
                selectMusic(music.media, position, Draft.Metadata.DiscoveryMusicType.TRENDING_SONG)
            }
        }
    }

    /**
     * The three playlist listeners hand the tapped playlist to the view model together with the
     * discovery type of their row: featured playlist, Melodie playlist or featured artist.
     */
    private val featuredPlaylistEntryActionListener by lazy {
        object : FeaturedPlaylistEntryItem.ActionListener {
            override fun onPlaylistSelected(playlist: PlaylistUiModel.PlaylistItem) {
                viewModel.openPlaylist(playlist, Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST)
            }
        }
    }

    private val featuredMelodiePlaylistEntryActionListener by lazy {
        object : FeaturedPlaylistEntryItem.ActionListener {
            override fun onPlaylistSelected(playlist: PlaylistUiModel.PlaylistItem) {
                viewModel.openPlaylist(playlist, Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST)
            }
        }
    }

    private val featuredArtistEntryActionListener by lazy {
        object : FeaturedPlaylistEntryItem.ActionListener {
            override fun onPlaylistSelected(playlist: PlaylistUiModel.PlaylistItem) {
                viewModel.openPlaylist(playlist, Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST)
            }
        }
    }

    /**
     * Only a tap on the song info selects the song. Taps on the image, the favourite button and
     * the clear button are ignored.
     */
    private val searchEntryActionListener by lazy {
        object : MusicDiscoverySearchItem.ActionListener {
            override fun onSongInfoClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {
                selectMusic(uiModel, position)
            }

            override fun onImageClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {}
            override fun onFavouriteClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {}
            override fun onClearClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {}
        }
    }

    /**
     * Shared by the favourites and recommended rows. A tap selects the song directly through the
     * view model and writes no source metadata, unlike the featured and search paths.
     */
    private val commonEntryActionListener by lazy {
        object : DiscoveryCommonEntryItem.ItemActionListener {
            override fun onItemClick(view: View, position: Int, uiModel: MusicUiModel.Normal, type: MusicDiscoveryCommonEntryItem.ItemType) {
                viewModel.selectMusicClick(uiModel.media, position)
            }

            override fun onImageClick(view: View, position: Int, uiModel: MusicUiModel.Normal, type: MusicDiscoveryCommonEntryItem.ItemType) {}
            override fun onFavouriteClick(view: View, position: Int, uiModel: MusicUiModel.Normal, type: MusicDiscoveryCommonEntryItem.ItemType) {}
            override fun onSelectClick(view: View, position: Int, uiModel: MusicUiModel.Normal, type: MusicDiscoveryCommonEntryItem.ItemType) {}
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenExploreMusicSelectionBinding
        get() = ScreenExploreMusicSelectionBinding::inflate

    /**
     * Turns off banner playback, then records FEATURED_LIST as the source and the given discovery
     * type in the draft metadata. Only after that is the view model told about the selection.
     */
    private fun selectMusic(media: Media, position: Int, type: Draft.Metadata.DiscoveryMusicType) {
        activateExoPlayer(false)
        ucc().metadata().selectedMusicSource = Draft.Metadata.SelectedMusicSource.FEATURED_LIST
        ucc().metadata().discoveryMusicType = type
        viewModel.selectMusicClick(media, position)
    }

    /**
     * Search-path variant. It records SEARCH and USER_INPUT as the sources and the current text of
     * the search field as the keyword, then reports both the selection and a play-from-search to
     * the view model.
     */
    private fun selectMusic(media: MusicUiModel.Normal, position: Int) {
        ucc().metadata().selectedMusicSource = Draft.Metadata.SelectedMusicSource.SEARCH
        ucc().metadata().searchMusicSource = Draft.Metadata.SearchMusicSource.USER_INPUT
        ucc().metadata().searchMusicKeyword = binding.searchView.getSearchTerm()
        viewModel.selectMusicClick(media.media, position)
        viewModel.musicPlayClickFromSearch(media.media)
    }

    private fun hideErrorView() {
        binding.errorView.isVisible = false
    }

    /**
     * Must be called after the views and adapters are set up, because LiveData delivers its
     * current value as soon as the observer is added.
     */
    private fun initObservers() {
        // A song chosen elsewhere in the flow is passed to the view model inside a coroutine
        // scoped to the fragment's lifecycle.
        SelectMusicEvents.observe(viewLifecycleOwner) { media ->
            lifecycleScope.launch {
                viewModel.updateSelectedMusic(media)
            }
        }

        // Each one-time event is routed by its subtype. Five subtypes navigate to see-all style
        // destinations, passing playlists as arrays and a localized title. MusicOptions opens a
        // popup, and Action plays or pauses the current banner.
        viewModel.seeAllState.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            when (event) {
                is SeeAllState.SeeAll ->
                    findNavController().navigate(SelectMusicDirections.seeAllDirections(type = event.type, playlist = event.playlist))
                is SeeAllState.FeaturedArtist ->
                    findNavController().navigate(
                        SelectMusicDirections.featuredArtistDirections(
                            Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST,
                            event.playlists.toTypedArray(),
                            getString(R.string.label_featured_artists)
                        )
                    )
                is SeeAllState.Melodie ->
                    findNavController().navigate(
                        SelectMusicDirections.mdPlaylistDirections(
                            Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST,
                            event.playlists.toTypedArray(),
                            getString(R.string.label_melodie_playlists)
                        )
                    )
                is SeeAllState.MelodieMoods ->
                    findNavController().navigate(
                        SelectMusicDirections.melodieMoodsDirections(
                            Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST,
                            event.playlists.toTypedArray(),
                            getString(R.string.title_melodie_moods_playlists)
                        )
                    )
                is SeeAllState.Playlists ->
                    findNavController().navigate(SelectMusicDirections.toPlaylists(event.playlists.toTypedArray(), getString(R.string.label_featured_playlists)))
                is SeeAllState.MusicOptions -> showMusicOptions(event.view, event.media)
                is SeeAllState.Action -> when (event.action) {
                    // Pause only pauses the bound banner view. Unlike onStop, it does not release
                    // the player.
                    BannerPlaybackAction.Play -> playCurrentBanner()
                    BannerPlaybackAction.Pause -> stopBannerVideo()
                }
            }
        })

        // Switching modes shows either the search list with its cancel button or the discovery
        // panel. It also clears the refresh spinner, the error view and the blocking overlay left
        // over from the other mode.
        viewModel.isSearchMode.observe(viewLifecycleOwner) { mode ->
            binding.swipeRefresh.isRefreshing = false
            binding.errorView.isVisible = false
            binding.searchResultList.isVisible = mode
            binding.searchCancelButton.isVisible = mode
            binding.panelCoordinator.isVisible = !mode
            binding.blockingOverlay.isVisible = false
        }

        // Any data the state carries is rendered before the per-state branch runs. So a Loading or
        // Fail state that still holds earlier data keeps the screen filled.
        viewModel.discoveryScreenState.observe(viewLifecycleOwner) { state ->
            val isLoading = state is Loading
            binding.swipeRefresh.isRefreshing = isLoading
            binding.blockingOverlay.isVisible = isLoading
            // The error view is shown for every state except Loading, and the Success branch hides
            // it again right away. The net effect is that it stays visible on Fail and on any
            // other state.
            binding.errorView.isVisible = !isLoading
            // While searching, the panel stays hidden even when the discovery load fails. Outside
            // search, only a Fail hides the panel.
            if (viewModel.isSearchMode.value != true) {
                binding.panelCoordinator.isVisible = state !is Fail
            }
            state.data?.let { updateScreenState(it) }
            when (state) {
                is Fail -> getDiscoveryOnError(state.error)
                is Loading -> {
                    stopBannerVideo()
                    // A reload starts again at the first banner. The load trace starts here and is
                    // stopped in updateScreenState or in getDiscoveryOnError.
                    bannerAdapter.selectedPosition = 0
                    Analytics.getPerfTracers().startTrace(AppEvent.MusicDiscoveryLoadEvent)
                }
                is Success -> {
                    hideErrorView()
                    viewModel.updatePreviousState()
                }
                else -> {}
            }
        }

        // Only the spinner follows the Loading state here. Fail clears the results and shows the
        // error, and Success renders the page and reports whether more pages exist.
        viewModel.searchState.observe(viewLifecycleOwner) { state ->
            binding.swipeRefresh.isRefreshing = state is Loading
            if (state is Fail) {
                onSearchError(state.error)
            } else if (state is Success) {
                hideErrorView()
                onSearchListLoaded(state.data.musicList, state.data.hasMore)
                viewModel.updatePreviousState()
            }
        }

        // Each change in page selection starts or stops banner playback through preparePlayer.
        viewModel.isPageSelected.observe(viewLifecycleOwner) {
            preparePlayer(it)
        }

        observeUiMessages(viewModel) {
            showMessage(it)
        }
    }

    /**
     * Reports the result count, turns load-more on or off, and maps each Normal model to a search
     * row and each other model to a placeholder row. For example, three loaded songs become four
     * rows, with the header first.
     */
    private fun onSearchListLoaded(playlist: List<MusicUiModel>, isLoad: Boolean) {
        MusicAnalytics.trackSearchResults(viewModel.searchTerm, playlist.size)
        binding.searchResultList.enableLoadMore = isLoad
        searchAdapter.update(
            playlist.map {
                if (it is MusicUiModel.Normal) MusicDiscoverySearchItem(it, searchEntryActionListener)
                else SearchPlaceholderEntry()
            }
        )
        // The recent header is added only when the list has entries and none of them is a Loading
        // placeholder, so it never appears above skeleton rows or an empty list.
        if (playlist.isNotEmpty()) {
            if (!playlist.any { it is MusicUiModel.Loading }) {
                searchAdapter.add(
                    0,
                    SearchHeaderItem(getString(R.string.label_search_history_recent))
                )
            }
        }

        // An empty result for a non-blank term shows the no-result message formatted with that
        // term. An empty list for a blank or null term shows nothing.
        if (playlist.isEmpty() && viewModel.searchTerm.isNullOrBlank().not()) {
            setError(
                String.format(
                    resources.getString(R.string.message_no_music_result),
                    viewModel.searchTerm
                )
            )
        }
    }

    /**
     * The row container is hidden when there are no songs. enableLoadMore follows the view model's
     * has-more flag for recommendations.
     */
    private fun submitRecommendedSongs(list: List<MusicUiModel.Normal>, isLoadingMore: Boolean) {
        binding.recommendedList.enableLoadMore = isLoadingMore
        binding.recommendedContainer.isVisible = list.isNotEmpty()
        recommendedMusicListAdapter.update(
            list.map {
                DiscoveryCommonEntryItem(
                    it,
                    commonEntryActionListener,
                    MusicDiscoveryCommonEntryItem.ItemType.RECOMMENDED
                )
            }
        )
    }

    /**
     * Works only when the view holder at selectedPosition is currently bound. If the banner has
     * been recycled, nothing is released here. It hides the video view and then frees its player.
     */
    private fun cleanupPlayer() {
        val holder = binding.bannerList.findViewHolderForAdapterPosition(
            bannerAdapter.selectedPosition
        ) as? CommonBannerAdapter.BannerViewHolder
        if (holder != null) {
            val player = holder.binding.bannerVideoView
            player.playerView?.hide()
            player.releasePlayer()
        }
    }

    /**
     * Same lookup as cleanupPlayer, but it only hides the view and clears playWhenReady, so the
     * player can resume later without being built again.
     */
    private fun stopBannerVideo() {
        val holder = binding.bannerList.findViewHolderForAdapterPosition(
            bannerAdapter.selectedPosition
        ) as? CommonBannerAdapter.BannerViewHolder
        if (holder != null) {
            val player = holder.binding.bannerVideoView
            player.playerView?.hide()
            player.playWhenReady = false
        }
    }

    private fun playCurrentBanner() {
        // Waits until the lifecycle is at least STARTED before touching the views. Calls made
        // earlier, such as from onViewCreated, run once the fragment starts.
        lifecycleScope.launchWhenStarted {
            try {
                val holder = binding.bannerList.findViewHolderForAdapterPosition(
                    bannerAdapter.selectedPosition
                ) as? CommonBannerAdapter.BannerViewHolder
                if (holder != null) {
                    val player = holder.binding.bannerVideoView
                    player.playerView?.show()
                    player.playWhenReady = true
                    // Posting to the list delays the helper's prepare until the list has handled
                    // its pending work. The helper is prepared for the list's first attached
                    // child.
                    binding.bannerList.post {
                        masterExoPlayerHelper.preparePlayerFor(binding.bannerList.getChildAt(0))
                    }
                }
            } catch (e: Throwable) {
                // A failure while starting playback is recorded in Crashlytics instead of crashing
                // the screen.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    // The featured songs arrive split into two halves: the first half fills the top row, the second the bottom row
    private fun submitFeaturedMusic(list: List<List<MusicUiModel.Normal>>) {
        topFeaturedMusicListAdapter.update(
            list.getOrNull(0)?.map {
                SongEntryItem(it, featuredSongEntryActionListener, 0)
            } ?: emptyList()
        )
        bottomFeaturedMusicListAdapter.update(
            list.getOrNull(1)?.map {
                // Top-row entries get 0 as the third argument, and bottom-row entries get the size
                // of the first half, for example 4 when seven songs are split.
                SongEntryItem(
                    it,
                    featuredSongEntryActionListener,
                    (list.getOrNull(0) ?: emptyList()).size
                )
            } ?: emptyList()
        )
    }

    /**
     * Builds a horizontal banner pager. PagerSnapHelper snaps to one banner at a time, and the
     * scroll listener keeps selectedPosition on the first visible banner once the list comes to
     * rest.
     */
    private fun prepareBanner() {
        with(binding.bannerList) {
            adapter = bannerAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            PagerSnapHelper().attachToRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // selectedPosition is updated only when scrolling stops, so play and stop
                    // calls made during a fling still target the banner that was last at rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isScrollIdle = true
                        bannerAdapter.selectedPosition =
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    } else {
                        // A DRAGGING state followed by SETTLING marks a settle that came from a
                        // user drag, as opposed to one started by smoothScrollToPosition.
                        if (this@MusicDiscoveryFragment.scrollState == RecyclerView.SCROLL_STATE_DRAGGING &&
                            newState == RecyclerView.SCROLL_STATE_SETTLING
                        ) {
                            isSettlingFromDrag = true
                        }
                        this@MusicDiscoveryFragment.scrollState = newState
                        isScrollIdle = false
                    }
                }
            })
        }
        bannerAdapter.actionListener = object : BannerActionListener {
            override fun onBannerReady(banner: ChannelBanner?, view: View, position: Int) {
                // Banners that finish binding while the fragment is not resumed neither start
                // playback nor count as impressions.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    playCurrentBanner()
                    MusicAnalytics.trackBannerImpression(banner?.name)
                }
            }

            override fun onBannerClick(banner: ChannelBanner?, view: View, position: Int) {
                // Clicks on banners without a deeplink value do nothing. A click with a value is
                // tracked with its position and then passed to the deeplink router inside a
                // lifecycle coroutine.
                banner?.deeplinkValue?.let { deeplinkValue ->
                    MusicAnalytics.trackBannerClick(deeplinkValue, banner.name, position)
                    lifecycleScope.launch {
                        deeplinkDelegate.handleBannerDeeplink(requireActivity(), Uri.parse(deeplinkValue))
                    }
                }
            }
        }
        // The helper is attached only after the adapter and layout manager are set on the list.
        masterExoPlayerHelper.attachToRecyclerView(binding.bannerList)
    }

    private fun activateExoPlayer(active: Boolean) {
        masterExoPlayerHelper.setPlaying(active)
    }

    private fun styleRetryButton(button: Button) {
        button.setBackgroundResource(R.drawable.bg_border_primary_button)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.ixdenex_red))
    }

    /**
     * Starts the current banner when the page becomes selected. The helper is activated only if
     * the page is selected and search mode is not true, where a null mode counts as not searching.
     */
    private fun preparePlayer(isSelected: Boolean) {
        if (isSelected) {
            playCurrentBanner()
        }
        activateExoPlayer(isSelected && (viewModel.isSearchMode.value == true).not())
    }

    /**
     * The list is hidden when there are no banners. After the adapter applies the new list, the
     * view scrolls back to the stored banner position.
     */
    private fun onBannerLoaded(banners: List<ChannelBanner>) {
        binding.bannerList.isVisible = banners.isNotEmpty()
        bannerAdapter.submitList(banners) {
            scrollToCurrentBanner()
        }
        // A single banner never triggers a scroll, so playback is started explicitly
        if (bannerAdapter.itemCount == 1) {
            // Waits 250 ms on the main looper before starting playback of the single banner.
            singleBannerPlaybackHandler.postDelayed({
                playCurrentBanner()
            }, 250L)
        }
    }

    /**
     * Scrolls only when the first visible banner differs from the selected one, or when the layout
     * manager is not a LinearLayoutManager. With an empty list, the first visible position is -1
     * and so differs, which leads to a scroll to 0.
     */
    private fun scrollToCurrentBanner() {
        val firstPosition = (binding.bannerList.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        // A negative stored position is clamped, so -1 becomes 0.
        val currentPosition = bannerAdapter.selectedPosition.coerceAtLeast(0)
        if (firstPosition == null || firstPosition != currentPosition) {
            binding.bannerList.smoothScrollToPosition(currentPosition)
        }
    }

    /**
     * Shows the shared error view with the given message. The discovery error, the search error
     * and the no-result case all use it.
     */
    private fun setError(message: String) {
        binding.errorView.isVisible = true
        binding.errorView.messageLabel.text = message
    }

    /**
     * Also stops the load trace started by the Loading branch, so a failed load still ends its
     * trace.
     */
    private fun getDiscoveryOnError(e: Throwable) {
        setError(errorMessage(e))
        Analytics.getPerfTracers().stopTrace(AppEvent.MusicDiscoveryLoadEvent)
    }

    /**
     * The popup has a single action, which passes the media and its anchor view to the view model
     * with both flags false. Dismissing the popup does nothing.
     */
    private fun showMusicOptions(anchor: View, media: Media) {
        ActionPopup(requireContext(), anchor, object : ActionPopup.Callback {
            override fun onActionClicked() {
                viewModel.handleMusicAction(media, anchor, false, false)
            }

            override fun onDismissed() {}
        }).show()
    }

    /**
     * Fills the favourites row. The container is hidden when the list is empty, and load-more
     * follows the has-more flag for favourites.
     */
    private fun submitChannel(list: List<MusicUiModel>, isLoadingMore: Boolean) {
        binding.favouriteList.enableLoadMore = isLoadingMore
        binding.favouriteContainer.isVisible = list.isNotEmpty()
        favoriteMusicListAdapter.update(
            list.take(list.size.coerceAtMost(3)).map {
                when (it) {
                    is MusicUiModel.Normal -> DiscoveryCommonEntryItem(
                        it,
                        commonEntryActionListener,
                        MusicDiscoveryCommonEntryItem.ItemType.FAVORITE
                    )
                    else -> PlaceholderItem()
                }
            }
        )
    }

    /**
     * Renders every discovery section from one state object: banners, featured songs split into
     * two rows, playlists, Melodie playlists, trending songs, featured artists, recommendations
     * and favourites. Each section's container is hidden when its list is empty.
     */
    private fun updateScreenState(state: MusicDiscoveryState) {
        // INITIALIZED is the lowest state above DESTROYED, so the method stops only once the
        // lifecycle has been destroyed.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) return

        // Any rendered data ends the load trace, including data carried by a Loading state. In
        // that case the Loading branch then starts a new trace.
        Analytics.getPerfTracers().stopTrace(AppEvent.MusicDiscoveryLoadEvent)

        onBannerLoaded(state.banners)

        binding.featuredContainer.isVisible = state.featuredMusic.isNotEmpty()
        // Songs are split across the two rows only when every entry is loaded. If there is any
        // placeholder, or the list is empty, the else branch runs.
        if (state.featuredMusic.any { it is MusicUiModel.Loading }.not() && state.featuredMusic.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val featuredMusic = state.featuredMusic as List<MusicUiModel.Normal>
            // An even count splits evenly, so six songs become two rows of three.
            if (state.featuredMusic.size % 2 == 0) {
                submitFeaturedMusic(featuredMusic.chunked(state.featuredMusic.size / 2))
            } else {
                // An odd count rounds the first chunk up, so five songs become three and two. A
                // single song becomes one chunk, which leaves the bottom row empty.
                submitFeaturedMusic(featuredMusic.chunked(state.featuredMusic.size / 2 + 1))
            }
        } else {
            // While loading, all entries, placeholders included, go into the top row, and the
            // bottom row is emptied so that no stale songs stay under the skeletons.
            topFeaturedMusicListAdapter.update(
                state.featuredMusic.map {
                    when (it) {
                        is MusicUiModel.Normal -> SongEntryItem(it, featuredSongEntryActionListener, 0)
                        else -> PlaceholderEntry()
                    }
                }
            )
            bottomFeaturedMusicListAdapter.clear()
        }

        binding.playlistContainer.isVisible = state.featuredPlaylists.isNotEmpty()
        featuredPlaylistAdapter.update(
            state.featuredPlaylists.map {
                when (it) {
                    is PlaylistUiModel.PlaylistItem -> FeaturedPlaylistEntryItem(it, featuredPlaylistEntryActionListener)
                    else -> PlaylistPlaceholderEntry()
                }
            }
        )

        binding.playlistMelodieContainer.isVisible = state.melodiePlaylists.isNotEmpty()
        featuredMelodiePlaylistAdapter.update(
            state.melodiePlaylists.map {
                when (it) {
                    is PlaylistUiModel.PlaylistItem -> FeaturedPlaylistEntryItem(it, featuredMelodiePlaylistEntryActionListener)
                    else -> PlaylistPlaceholderEntry()
                }
            }
        )

        // The trending title is set from resources on every render.
        binding.trendingTitle.text = getString(R.string.label_trending_songs)
        binding.trendingContainer.isVisible = state.trendingMusic.isNotEmpty()
        trendingMusicListAdapter.update(
            state.trendingMusic.map {
                when (it) {
                    is MusicUiModel.Normal -> SongEntryItem(it, trendingSongEntryActionListener, 0)
                    else -> PlaceholderEntry()
                }
            }
        )

        binding.featuredArtistContainer.isVisible = state.featuredArtists.isNotEmpty()
        featuredArtistAdapter.update(
            state.featuredArtists.map {
                when (it) {
                    is PlaylistUiModel.PlaylistItem -> FeaturedPlaylistEntryItem(it, featuredArtistEntryActionListener)
                    else -> PlaylistPlaceholderEntry()
                }
            }
        )

        // Recommendations and favourites each have their own helper, which also sets the load-more
        // flag from the state.
        submitRecommendedSongs(state.recommendedMusic, state.hasMoreRecommended)

        submitChannel(state.favoriteMusic, state.hasMoreFavorites)
    }

    /**
     * Stops the spinner and removes old results before showing the error, so the message does not
     * appear next to results from an earlier query.
     */
    private fun onSearchError(e: Throwable) {
        binding.swipeRefresh.isRefreshing = false
        searchAdapter.clear()
        setError(errorMessage(e))
    }

    /**
     * Focus only enters search mode. Leaving search mode happens through the cancel button, not
     * through loss of focus.
     */
    override fun onSearchFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            viewModel.setSearchMode(true)
        }
    }

    /**
     * A blank submission reloads discovery instead of running a search. A non-blank one first
     * hides the keyboard.
     */
    override fun onSearchSubmitted(searchTerm: String, fromAction: Boolean) {
        if (searchTerm.isNotBlank()) {
            DeviceUtils.hideKeyboard(binding.searchView)
            viewModel.onSearchClicked(searchTerm)
        } else {
            viewModel.getDiscovery()
        }
    }

    /**
     * Clears the error view, sends an empty query to the view model and reloads discovery.
     */
    override fun onSearchCleared() {
        hideErrorView()
        viewModel.setQueryText("")
        viewModel.getDiscovery()
    }

    /**
     * The adapters belong to the fragment and outlive the view. Setting each list's adapter to
     * null lets the old RecyclerViews go while the adapters are reused by the next view.
     */
    override fun onDestroyView() {
        binding.bannerList.adapter = null
        binding.topFeaturedList.adapter = null
        binding.bottomFeaturedList.adapter = null
        binding.favouriteList.adapter = null
        binding.featuredArtistList.adapter = null
        binding.playlistList.adapter = null
        binding.playlistMelodieList.adapter = null
        binding.recommendedList.adapter = null
        binding.searchResultList.adapter = null
        binding.trendingList.adapter = null
        binding.swipeRefresh.setOnRefreshListener(null)
        // Drops the helper bound to this view's lifecycle owner. The getter builds a new one for
        // the next view.
        masterExoPlayerHelperInstance = null
        super.onDestroyView()
    }

    /**
     * Turns the helper off and pauses the bound banner without releasing it, so onResume can
     * restart it cheaply.
     */
    override fun onPause() {
        activateExoPlayer(false)
        stopBannerVideo()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val state = viewModel.discoveryScreenState.value?.data
        // Cached data that is not stale only restarts the banner. Missing or stale data triggers a
        // full reload with the flag set to true.
        if (state != null && !state.isStale) {
            playCurrentBanner()
        } else {
            viewModel.loadDiscovery(true)
        }
        MusicAnalytics.trackScreenView()
    }

    /**
     * Releases the bound banner's player, which goes further than the pause done in onPause.
     */
    override fun onStop() {
        cleanupPlayer()
        super.onStop()
    }

    /**
     * Restores the previous search or starts banner playback, then wires the search field, every
     * list and button, the scroll tracking for the banner and the error view. Observers are
     * registered last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Playback starts out active. The branches below then keep it that way, start a banner or
        // turn it off.
        activateExoPlayer(true)
        val metadata = ucc().metadata()
        // If the last selection came from search and search terms are recorded, the first recorded
        // term is restored into the field and search mode resumes.
        if (metadata.selectedMusicSource == Draft.Metadata.SelectedMusicSource.SEARCH &&
            metadata.musicSearchTerms.size != 0
        ) {
            val searchTerm = metadata.musicSearchTerms[0]
            binding.searchView.setSearchFieldText(searchTerm)
            viewModel.setSearchMode(true)
            viewModel.setQueryText(searchTerm)
        } else if (ucc().selectedMusic().isEmpty() && viewModel.isSearchMode.value == false) {
            playCurrentBanner()
        } else {
            // Playback is turned off when a song is already selected, or when search mode is not
            // explicitly false.
            activateExoPlayer(false)
        }

        with(binding.searchView) {
            // The field takes focus when it is made; the tab opens on discovery, and focus given
            // by the user starts search mode.
            clearFocus()
            // Submit, focus and clear events from the search view arrive through this fragment's
            // listener methods.
            onSearchFunctionListener = this@MusicDiscoveryFragment
            setHint(getString(R.string.label_hint_search))
            ResourcesCompat.getDrawable(resources, R.drawable.bg_round_corner_grey_overlay_button, null)?.let {
                setSearchViewBackground(it)
            }
        }

        // Every change to the field text is sent to the view model as the query.
        binding.searchView.getLiveData().observe(viewLifecycleOwner) {
            viewModel.setQueryText(it)
        }

        // Pull to refresh forces a full discovery reload.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.loadDiscovery(true)
        }

        // Banner setup also attaches the player helper, so it has to happen before any playback
        // request that runs after the view is created.
        prepareBanner()

        with(binding.topFeaturedList) {
            adapter = topFeaturedMusicListAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A decoration is added only when none is present, so spacing does not pile up if this
            // setup runs twice on the same list. Featured rows use 12 dp of spacing, and the other
            // rows use 8 dp.
            if (itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 12f)
                addItemDecoration(
                    HorizontalSpaceItemDecoration(spacing, LinearLayoutManager.HORIZONTAL)
                )
            }
        }

        with(binding.bottomFeaturedList) {
            adapter = bottomFeaturedMusicListAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            if (itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 12f)
                addItemDecoration(
                    HorizontalSpaceItemDecoration(spacing, LinearLayoutManager.HORIZONTAL)
                )
            }
            isVisible = true
        }

        with(binding.playlistList) {
            adapter = featuredPlaylistAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            if (itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 8f)
                addItemDecoration(
                    HorizontalSpaceItemDecoration(spacing, LinearLayoutManager.HORIZONTAL)
                )
            }
        }

        with(binding.playlistMelodieList) {
            adapter = featuredMelodiePlaylistAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            if (itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 8f)
                addItemDecoration(
                    HorizontalSpaceItemDecoration(spacing, LinearLayoutManager.HORIZONTAL)
                )
            }
        }

        with(binding.trendingList) {
            adapter = trendingMusicListAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            if (itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 8f)
                addItemDecoration(
                    HorizontalSpaceItemDecoration(spacing, LinearLayoutManager.HORIZONTAL)
                )
            }
        }

        with(binding.featuredArtistList) {
            adapter = featuredArtistAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            if (itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 8f)
                addItemDecoration(
                    HorizontalSpaceItemDecoration(spacing, LinearLayoutManager.HORIZONTAL)
                )
            }
        }

        with(binding.favouriteList) {
            adapter = favoriteMusicListAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            if (itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 8f)
                addItemDecoration(HorizontalSpaceItemDecoration(spacing, LinearLayoutManager.VERTICAL))
            }
        }

        with(binding.recommendedList) {
            adapter = recommendedMusicListAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            if (itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 8f)
                addItemDecoration(HorizontalSpaceItemDecoration(spacing, LinearLayoutManager.VERTICAL))
            }
            // With nested scrolling turned off, this vertical list does not take part in nested
            // scrolling with its parent.
            isNestedScrollingEnabled = false
        }

        with(binding.searchResultList) {
            adapter = searchAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            if (itemDecorationCount == 0) {
                val spacing = DimensionUtils.dpToPx(requireContext(), 8f)
                addItemDecoration(HorizontalSpaceItemDecoration(spacing, LinearLayoutManager.VERTICAL))
            }
            // Reports the adapter's full item count with no headers or footers, and treats the
            // last row as the last data position.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = searchAdapter.itemCount
                override fun getLastDataPosition(): Int = searchAdapter.itemCount - 1
                override fun getHeaderCount(): Int = 0
                override fun getFooterCount(): Int = 0
            }
            // Reaching the end of the list asks the view model for the next page. The list's own
            // refresh action does nothing.
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onLoadMore() {
                    viewModel.loadSearchNextPage()
                }

                override fun onRefresh() {}
            }
        }

        // Each see-all button logs its event and turns off playback. Favourites navigates
        // directly, while the other sections ask the view model, which replies through
        // seeAllState.
        binding.favouriteSeeAll.setOnClickListener {
            Analytics.getEventTrackers().track(DiscoveryEvent.SeeAllFavorites)
            activateExoPlayer(false)
            findNavController().navigate(FavoriteMusicDirections.actionToFavorites())
        }
        binding.playlistSeeAll.setOnClickListener {
            Analytics.getEventTrackers().track(DiscoveryEvent.SeeAllPlaylists)
            activateExoPlayer(false)
            viewModel.seeAll(Type.FeaturedPlaylist)
        }
        binding.featuredSeeAll.setOnClickListener {
            Analytics.getEventTrackers().track(DiscoveryEvent.SeeAllFeatured)
            activateExoPlayer(false)
            viewModel.seeAll(Type.Featured)
        }
        binding.playlistMelodieSeeMore.setSafeClickListener {
            Analytics.getEventTrackers().track(DiscoveryEvent.SeeAllMelodie)
            activateExoPlayer(false)
            viewModel.seeAll(Type.MelodiePlaylist)
        }
        binding.featuredArtistSeeAll.setOnClickListener {
            Analytics.getEventTrackers().track(DiscoveryEvent.SeeAllFeaturedArtists)
            activateExoPlayer(false)
            viewModel.seeAll(Type.FeaturedArtist)
        }
        binding.trendingSeeAll.setOnClickListener {
            Analytics.getEventTrackers().track(DiscoveryEvent.SeeAllTrending)
            activateExoPlayer(false)
            viewModel.seeAll(Type.Trending)
        }

        // Cancelling clears the text and focus, hides the keyboard and leaves search mode. The
        // isSearchMode observer then restores the panel.
        binding.searchCancelButton.setSafeClickListener {
            binding.searchView.performClearSearch()
            binding.searchView.clearFocus()
            DeviceUtils.hideKeyboard(binding.searchView)
            viewModel.setSearchMode(false)
        }

        // Banner playback follows the scroll position of the discovery panel until it is detached
        binding.panelCoordinator.viewTreeObserver.addOnScrollChangedListener(viewTreeObserver)
        // Removing the listener on detach keeps the observer from outliving the view it reports
        // on.
        binding.panelCoordinator.doOnDetach {
            it.viewTreeObserver.removeOnScrollChangedListener(viewTreeObserver)
        }

        // The error view has no icon and shows a retry button that forces a discovery reload.
        with(binding.errorView) {
            iconDisplay.hide()
            actionView.show()
            styleRetryButton(actionView)
            actionView.setText(R.string.label_button_retry)
            actionView.setOnClickListener {
                viewModel.loadDiscovery(true)
            }
        }

        // The error view starts hidden, and observers are attached last so that replayed state
        // finds every view and adapter ready.
        hideErrorView()
        initObservers()
    }

    /**
     * Text changes reach the view model through the search view's LiveData, so this callback and
     * the keyword callback are left empty.
     */
    override fun onSearchTextChanged(searchTerm: String) {
    }

    override fun onKeywordChanged(keyword: String) {
    }

    /**
     * Takes no action on back press and always returns false.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
