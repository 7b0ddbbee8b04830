/*
 * Builds the music discovery home screen: a search bar, favorite and local music shortcuts,
 * banners, playlist categories, a trending song list and a paged recommended song list.
 * MainSelectMusicScreen asks the view model for the discovery data, copies each successful result
 * into a remembered MusicDiscoveryState and handles view model events such as playlist deeplinks,
 * unfavorite prompts and error toasts. MusicDiscoveryHomeScreen then draws that state as one
 * paging lazy column, with shimmer placeholders while loading. Two view model sources feed the UI.
 * The combined flow fills the song and playlist lists, while the discovery bundle LiveData chooses
 * the error branch and resolves playlist deeplinks.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import analytics.Analytics
import analytics.AppEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.common.compose.EventHandler
import com.ixdenex.android.app.ui.common.compose.CommonErrorEventHandler
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.Type
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.BaseAppBar
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SearchBar
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UnfavoriteMusicDialog
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.LocalErrorMessageProvider
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.PagingLazyColumn
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.MusicDiscoveryDataBundle
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import app.pagination.PaginatedResult
import androidx.compose.ui.text.input.TextFieldValue
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.LoadingMusicList
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicEntry
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import com.skydoves.landscapist.glide.GlideImage
import app.analytics.events.MusicEvent

/**
 * Entry composable for the screen. It links the view model to the stateless
 * MusicDiscoveryHomeScreen and turns each user action into a callback or a view model call.
 * Favoriting first records analytics and then asks the view model to change the favorite for the
 * song's mediaId. Pull to refresh reloads the whole discovery bundle, while load more asks only
 * for further recommended songs.
 */
@Composable
fun MainSelectMusicScreen(
    isHomeFeed: Boolean,
    onMusicSelected: (MusicUiModel.Normal, Draft.Metadata.DiscoveryMusicType) -> Unit,
    canSkipSelection: Boolean,
    onOpenFavoriteMusic: () -> Unit,
    onOpenLocalMusic: () -> Unit,
    onBannerClicked: (String, Int) -> Unit,
    onPlaylistItemSelected: (CategoryItem) -> Unit,
    onTrendingSeeAllClicked: () -> Unit,
    onSearchBarClicked: () -> Unit,
    onNavigationClick: () -> Unit,
    onSkipClicked: () -> Unit,
    discoveryHomeViewModel: MusicDiscoveryHomeViewModel,
    unhandledUiEvent: (PlaylistNavigation) -> Unit,
) {
    // Read here in composition because the toast shown for FavoriteResult.ErrorShown needs a
    // context and a mapping from the error to a message.
    val context = LocalContext.current
    val errorMessageProvider = LocalErrorMessageProvider.current
    // Keyed on Unit, so the fetch starts once when the screen enters composition and does not run
    // again on recomposition. Later reloads come only from onRefresh.
    LaunchedEffect(key1 = Unit) {
        discoveryHomeViewModel.fetchMusicDiscovery()
    }
    // Remembered without keys, so the same holder lives for the whole composition and keeps the
    // last successful lists across later loading or failing states.
    val musicDiscoveryState = rememberMusicDiscoveryState()
    // Starts as Empty before the flow emits. The effect below restarts on each new value of this
    // state.
    val musicDiscoveryUiModel =
        discoveryHomeViewModel.combinedViewStateFlow.collectAsState(initial = Empty)

    // Restarts on every new UI state. Any state other than Loading clears the loading flag,
    // including the initial Empty. Only Success copies data, so a Fail or Empty state keeps whatever
    // lists were shown before.
    LaunchedEffect(key1 = musicDiscoveryUiModel.value) {
        val viewState = musicDiscoveryUiModel.value
        musicDiscoveryState.isLoading = viewState is Loading<*>
        // A successful result ends the discovery load performance trace. The Fail branch of
        // MusicDiscoveryHomeScreen ends it on failure.
        if (viewState is Success<*>) {
            Analytics.getPerfTracers().stopTrace(AppEvent.MusicDiscoveryLoadEvent)
            // A Success that carries null data still ends the trace but leaves all four lists
            // unchanged.
            viewState.data?.let { data ->
                musicDiscoveryState.banners = data.banners
                musicDiscoveryState.categories = data.categories
                musicDiscoveryState.trendingSongs = data.trendingSongs
                musicDiscoveryState.recommendedSongs = data.recommendedSongs
            }
        }
    }
    // Passed to the paging column so it can show a load more error for the recommended list.
    val hasLoadMoreError = discoveryHomeViewModel.loadingFlowPublic.collectAsState()
    // Holds the playlist group type from a NavigateToPlaylistGroup event until the discovery
    // bundle has loaded. Null means no deeplink is waiting.
    var playlistDeeplinkState by remember { mutableStateOf<Type?>(null) }
    // Null until the LiveData first emits. Besides resolving deeplinks, its Fail state makes the
    // list show error content instead of the discovery sections.
    val mdBundleViewState by discoveryHomeViewModel.musicDiscoveryLiveData.observeAsState()

    // Opens the deeplinked playlist group once the discovery bundle has loaded
    LaunchedEffect(key1 = mdBundleViewState, key2 = playlistDeeplinkState) {
        // Because the effect is keyed on both values, the order of arrival does not matter. For
        // example, if the deeplink event comes while the bundle is still Loading, this check
        // fails, and the effect runs again and opens the group once the bundle turns Success.
        if (mdBundleViewState is Success<*> && playlistDeeplinkState != null) {
            // A Success with null data returns without clearing playlistDeeplinkState, so the
            // deeplink stays pending for a later bundle.
            val bundle = mdBundleViewState?.data ?: return@LaunchedEffect
            // Only featured playlists and featured artists map to a bundle group. Any other type
            // returns early and keeps playlistDeeplinkState set.
            when (playlistDeeplinkState) {
                Type.FeaturedPlaylist -> {
                    onPlaylistItemSelected(
                        discoveryHomeViewModel.mapPlaylistBundle(
                            bundle.featuredGroup
                        )
                    )
                }
                Type.FeaturedArtist -> {
                    onPlaylistItemSelected(
                        discoveryHomeViewModel.mapPlaylistBundle(
                            bundle.artistGroup
                        )
                    )
                }

                else -> return@LaunchedEffect
            }
            // Cleared only after navigating, so a later bundle update does not open the same group
            // again.
            playlistDeeplinkState = null
        }
    }

    CommonErrorEventHandler(discoveryHomeViewModel)

    // Gives one event from the view model at a time to this block. Each branch either shows UI or
    // clears the event state so the event is not handled again.
    EventHandler(discoveryHomeViewModel) { eventState ->
        when (val event = eventState.value) {
            is PlaylistNavigation.NavigateToPlaylistGroup -> {
                // The event is stored and cleared at once. The actual navigation waits in the
                // deeplink effect above until the bundle is ready.
                playlistDeeplinkState = event.type
                eventState.clear()
            }
            is FavoriteResult.FavoriteMusicAction -> {
                // The dialog stays up until a button is pressed. Confirming unfavorites the song,
                // dismissing only consumes the event. Both paths consume it so the dialog is not
                // shown again.
                UnfavoriteMusicDialog(
                    onConfirm = MainSelectMusicScreenItemSelected(discoveryHomeViewModel, event, eventState),
                    onDismiss = MainSelectMusicScreenDismiss(eventState)
                )
            }
            is FavoriteResult.ErrorShown -> {
                // The error goes through the local error message provider to get user text before
                // the toast is shown.
                showToast(context, errorMessageProvider.messageForThrowable(event.error))
                eventState.clear()
            }
            else -> {
                // Events not handled here are passed to the caller when non-null. The state is
                // cleared in both cases.
                event?.let { unhandledUiEvent(event) }
                eventState.clear()
            }
        }
    }

    // On the home feed the app bar shows no back icon. The skip action appears only when
    // canSkipSelection is true.
    Scaffold(
        topBar = {
            BaseAppBar(
                title = stringResource(R.string.label_add_music),
                isBackIcon = !isHomeFeed,
                elevation = 0.dp,
                onNavigationClick = onNavigationClick,
                actionText = stringResource(R.string.label_skip),
                showAction = canSkipSelection,
                onActionClicked = onSkipClicked
            )
        },
        content = { paddingValues ->
            MusicDiscoveryHomeScreen(
                mdState = musicDiscoveryState,
                mdBundleViewState = mdBundleViewState,
                onMusicSelected = onMusicSelected,
                onMusicFavorited = { item, isFavorite ->
                    trackFavoriteMusic(item, isFavorite)
                    discoveryHomeViewModel.handleFavoritingMusic(item.mediaId, isFavorite)
                },
                onOpenFavoriteMusic = onOpenFavoriteMusic,
                onOpenLocalMusic = onOpenLocalMusic,
                onTrendingSeeAllClicked = onTrendingSeeAllClicked,
                onBannerClicked = onBannerClicked,
                onPlaylistItemSelected = onPlaylistItemSelected,
                onRefresh = {
                    discoveryHomeViewModel.fetchMusicDiscovery()
                },
                onLoadMoreRecommendedSongs = {
                    discoveryHomeViewModel.loadRecommendedSongs(LoadAction.More, true)
                },
                onSearchFocusChange = { onSearchBarClicked() },
                hasLoadMoreError = hasLoadMoreError.value,
                modifier = Modifier.padding(paddingValues)
            )
        }
    )
}

/**
 * The parameters only set starting values. remember has no keys, so arguments passed on later
 * recompositions are ignored. With the defaults, the screen starts in the loading state with empty
 * lists and an Idle recommended page.
 */
@Composable
fun rememberMusicDiscoveryState(
    isLoading: Boolean = true,
    banners: List<ChannelBanner> = emptyList(),
    categories: List<CategoryItem> = emptyList(),
    trendingSongs: List<MusicUiModel> = emptyList(),
    recommendedSongs: PaginatedResult<MusicUiModel> = PaginatedResult.Idle,
) = remember {
    // The isLoading argument is passed as showLoading.
    MusicDiscoveryState(
        showLoading = isLoading,
        banners = banners,
        categories = categories,
        trendingSongs = trendingSongs,
        recommendedSongs = recommendedSongs,
    )
}

/**
 * Stateless layout of the discovery home screen. It reads lists and the loading flag from mdState,
 * chooses between error content and the discovery sections from mdBundleViewState, and sends every
 * interaction out through callbacks.
 */
@Composable
private fun MusicDiscoveryHomeScreen(
    mdState: MusicDiscoveryState,
    mdBundleViewState: ViewState<MusicDiscoveryDataBundle>?,
    onMusicSelected: (MusicUiModel.Normal, Draft.Metadata.DiscoveryMusicType) -> Unit,
    onMusicFavorited: (MusicUiModel.Normal, Boolean) -> Unit,
    onOpenFavoriteMusic: () -> Unit,
    onOpenLocalMusic: () -> Unit,
    onTrendingSeeAllClicked: () -> Unit,
    onBannerClicked: (String, Int) -> Unit,
    onPlaylistItemSelected: (CategoryItem) -> Unit,
    onRefresh: () -> Unit,
    onLoadMoreRecommendedSongs: () -> Unit,
    onSearchFocusChange: () -> Unit,
    hasLoadMoreError: Boolean,
    modifier: Modifier = Modifier,
) {
    // While loading, one placeholder entry replaces each song list. Both lists go into the same
    // lazy column, where keys must be unique. That is why the two placeholder keys differ, and why
    // song keys carry their list's prefix (TrendingItemKey, RecommendedItemKey).
    val recommendedList = if (mdState.isLoading) {
        listOf(MusicUiModel.Loading(id = "recommended:loading"))
    } else {
        mdState.recommendedSongs.items
    }
    val trendingList = if (mdState.isLoading) {
        listOf(MusicUiModel.Loading(id = "trending:loading"))
    } else {
        mdState.trendingSongs
    }
    // The search bar sits above the paging column, so it stays in place while the lists scroll.
    Column {
        // Not typed into here: focusing the field opens the search screen.
        SearchBar(
            query = TextFieldValue(""),
            hint = stringResource(R.string.label_search),
            searching = false,
            onSearchFocusChange = { focused -> if (focused) onSearchFocusChange() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        )
        // Refresh and load more belong to the whole column, but only the recommended songs page.
        // The column's loading state comes from recommendedSongs alone.
        PagingLazyColumn(
            modifier = modifier,
            loadingState = mdState.recommendedSongs.loadingState,
            hasLoadMoreError = hasLoadMoreError,
            onRefresh = onRefresh,
            onLoadMore = onLoadMoreRecommendedSongs,
        ) {
            // Always the first item, shown in the loading, success and failure states alike.
            item(
                key = "top-buttons",
                contentType = "top-buttons",
            ) {
                // Each button has weight 1, so the two split the row width equally, with 10dp
                // between them.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    TopButtons(
                        stringResource(R.string.label_favorites),
                        R.drawable.ic_favorite,
                        onOpenFavoriteMusic,
                        Modifier.weight(1f),
                    )
                    TopButtons(
                        stringResource(R.string.label_local_music),
                        R.drawable.ic_local_music,
                        onOpenLocalMusic,
                        Modifier.weight(1f),
                    )
                }
            }
            // Only Fail replaces the discovery sections. Loading, Success and a null bundle state
            // all take the else branch, where mdState.isLoading chooses between placeholders and
            // content.
            when (mdBundleViewState) {
                is Fail -> {
                    // Ends the same performance trace that MainSelectMusicScreen ends on Success,
                    // so the trace stops whether the load succeeds or fails.
                    Analytics.getPerfTracers().stopTrace(AppEvent.MusicDiscoveryLoadEvent)
                    item(key = "error:content", contentType = "error:content") {
                        ErrorContentItem(mdBundleViewState, onRefresh)(this)
                    }
                }

                else -> {
                    // The banner item gets the whole state holder and the click callback.
                    item(key = "banners", contentType = "banners") {
                        BannerListItem(
                            mdState,
                            onBannerClicked
                        )(this)
                    }

                    item(key = "playlists", contentType = "playlists") {
                        // Two rows of placeholders stand in for the four playlists that the
                        // collapsed section shows.
                        if (mdState.isLoading) {
                            LoadingPlaylistSection()
                        } else {
                            PlaylistSection(
                                mdState.categories,
                                onPlaylistItemSelected
                            )
                        }
                    }

                    // After loading, an empty trending list drops both the header and the items,
                    // so the section disappears instead of showing an empty title.
                    if (mdState.isLoading || mdState.trendingSongs.isNotEmpty()) {
                        item(
                            key = "trending:header",
                            contentType = "trending:header",
                        ) {
                            TrendingSectionHeader(
                                onTrendingSeeAllClicked,
                            )
                        }
                    }

                    // While loading, trendingList holds one Loading model, drawn as a placeholder
                    // list. Entries that are neither Loading nor Normal draw nothing.
                    itemsIndexed(
                        items = trendingList,
                        key = TrendingItemKey
                    ) { _, item ->
                        when (item) {
                            is MusicUiModel.Loading -> LoadingMusicList()
                            is MusicUiModel.Normal -> MusicEntry(
                                model = item,
                                onFavoriteIconClicked = TrendingFavoriteHandler(onMusicFavorited),
                                onEntryClicked = TrendingSelectHandler(onMusicSelected)
                            )
                            else -> {}
                        }
                    }

                    // Same rule as trending: the header shows while loading or when the
                    // recommended page has at least one item.
                    if (mdState.isLoading || mdState.recommendedSongs.items.isNotEmpty()) {
                        item(
                            key = "recommended:header",
                            contentType = "recommended:header"
                        ) {
                            RecommendedSectionHeader()
                        }
                    }

                    // Uses separate favorite and select handlers from the trending list. Both are
                    // built from the same two callbacks passed to this screen.
                    itemsIndexed(
                        items = recommendedList,
                        key = RecommendedItemKey
                    ) { _, item ->
                        when (item) {
                            is MusicUiModel.Loading -> LoadingMusicList()
                            is MusicUiModel.Normal -> MusicEntry(
                                model = item,
                                onFavoriteIconClicked = MusicFavoritedHandler(onMusicFavorited),
                                onEntryClicked = MusicSelectedHandler(onMusicSelected)
                            )
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun LoadingPlaylistSection(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Two rows of two boxes match the four playlists shown when the section is collapsed.
        repeat(2) {
            Row(
                modifier = Modifier.height(50.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Clipping comes before the placeholder, so the rectangular shimmer still gets the
                // 10dp rounded corners.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.5f)
                        .clip(RoundedCornerShape(10.dp))
                        .placeholder(
                            visible = true,
                            color = SelectMusicColors.secondaryBackground,
                            shape = RectangleShape,
                            highlight = PlaceholderHighlight.shimmer(
                                highlightColor = SelectMusicColors.backgroundGrey,
                            )
                        )
                )
                // A fraction of 1.0 after a half-width sibling fills the rest of the row, not the
                // full width.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(1.0f)
                        .clip(RoundedCornerShape(10.dp))
                        .placeholder(
                            visible = true,
                            color = SelectMusicColors.secondaryBackground,
                            shape = RectangleShape,
                            highlight = PlaceholderHighlight.shimmer(
                                highlightColor = SelectMusicColors.backgroundGrey,
                            )
                        )
                )
            }
        }
    }
}

@Composable
fun LoadingBanners(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(3.43f)
            .clip(RoundedCornerShape(10.dp))
            .placeholder(
                visible = true,
                color = SelectMusicColors.secondaryBackground,
                shape = RectangleShape,
                highlight = PlaceholderHighlight.shimmer(
                    highlightColor = SelectMusicColors.backgroundGrey,
                )
            )
    )
}

/**
 * Toggle under the playlist grid. Collapsed, it shows the hidden count and a down triangle.
 * Expanded, it shows a close label and an up triangle.
 */
@Composable
fun PlaylistExpander(
    count: Int,
    isExpanded: Boolean,
    onClicked: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Centered in a Box over a full-width divider, so the button appears to sit on the line.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Divider(modifier = Modifier.fillMaxWidth(), color = SelectMusicColors.backgroundGrey)
        // Passes the current state and not the new one. The caller computes the toggle, for
        // example by flipping with !it.
        TextButton(
            onClick = { onClicked(isExpanded) },
            modifier = Modifier
                .defaultMinSize(minHeight = 18.dp),
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = SelectMusicColors.white),
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp)
        ) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The count is turned into a string before it fills the label_count_more template.
                Text(
                    text = if (isExpanded) {
                        stringResource(R.string.label_close)
                    } else {
                        stringResource(R.string.label_count_more, count.toString())
                    },
                    style = SelectMusicTextStyles.bodySmall.copy(color = SelectMusicColors.dividerGrey)
                )
                Icon(
                    imageVector = if (isExpanded) {
                        ImageVector.vectorResource(R.drawable.ic_triangle_upright_red)
                    } else {
                        ImageVector.vectorResource(R.drawable.ic_inverted_triangle_black)
                    },
                    contentDescription = null,
                    tint = SelectMusicColors.dividerGrey
                )
            }
        }
    }
}

/**
 * One playlist tile: a 50dp square image followed by the name, with the whole row clickable.
 */
@Composable
private fun PlaylistItem(
    playlistSectionUiModel: CategoryItem,
    onPlaylistSelected: (CategoryItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .height(50.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(SelectMusicColors.dividerGrey)
            .clickable { onPlaylistSelected(playlistSectionUiModel) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The category key is used as the image model. When loading fails, a plain 50dp box keeps
        // the tile layout the same.
        GlideImage(
            imageModel = { playlistSectionUiModel.key },
            modifier = Modifier.size(50.dp),
            failure = {
                Box(
                    modifier = Modifier
                        .size(50.dp)
                        .background(SelectMusicColors.secondaryBackground)
                )
            }
        )
        Text(
            text = playlistSectionUiModel.name,
            modifier = Modifier.padding(horizontal = 10.dp),
            color = Color.White,
            textAlign = TextAlign.Left,
            maxLines = 2,
            style = SelectMusicTextStyles.labelStyle
        )
    }
}

/**
 * Shows playlists two per row and collapses to the first four until expanded. The expanded flag is
 * kept with rememberSaveable, so it outlives recomposition and saved state restore. The expander
 * follows the grid only when more than four playlists exist.
 */
@Composable
private fun PlaylistSection(
    playlistUiModels: List<CategoryItem>,
    onPlaylistSelected: (CategoryItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    // Example with 7 playlists: collapsed, 4 are visible and hiddenCount is 3, so the expander
    // reads as three more. Expanded, all 7 are visible and hiddenCount is still 3, so the expander
    // stays to allow closing. With 4 or fewer, hiddenCount is at most 0 and no expander is drawn.
    val visibleItems = if (!isExpanded) playlistUiModels.take(4) else playlistUiModels
    val hiddenCount = playlistUiModels.size - 4
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Two playlists per row
        for (index in 0..visibleItems.lastIndex step 2) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Indexing the full list is in range because every index up to
                // visibleItems.lastIndex is also in playlistUiModels. With an empty list, the
                // range 0..-1 is empty and no rows are drawn.
                PlaylistItem(
                    playlistSectionUiModel = playlistUiModels[index],
                    onPlaylistSelected = onPlaylistSelected,
                    modifier = Modifier.fillMaxWidth(0.5f)
                )
                // Guards against an odd count. With 7 playlists expanded, the last row starts at
                // index 6 and holds one half-width tile.
                if (visibleItems.lastIndex >= index + 1) {
                    PlaylistItem(
                        playlistSectionUiModel = playlistUiModels[index + 1],
                        onPlaylistSelected = onPlaylistSelected,
                        modifier = Modifier.fillMaxWidth(1.0f)
                    )
                }
            }
        }
    }
    // PlaylistExpander stays visible when expanded because hiddenCount depends only on the list
    // size and not on isExpanded.
    if (hiddenCount > 0) {
        PlaylistExpander(
            hiddenCount,
            isExpanded,
            { isExpanded = !it },
            modifier
        )
    }
}

/**
 * Outlined card with an icon above a label. The Surface's onClick calls the caller's onClick.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TopButtons(
    title: String,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }

    Surface(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = SelectMusicColors.backgroundGrey,
                shape = RoundedCornerShape(10.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = {}
            ),
        shape = RoundedCornerShape(10.dp),
        color = SelectMusicColors.white,
        elevation = 1.dp
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // An unspecified tint keeps the drawable's own colors instead of tinting it.
            Icon(
                painter = rememberVectorPainter(ImageVector.vectorResource(iconRes)),
                contentDescription = null,
                tint = Color.Unspecified
            )
            Text(text = title, style = SelectMusicTextStyles.labelStyle)
        }
    }
}

/**
 * Title row for the recommended section. It has no action.
 */
@Composable
private fun RecommendedSectionHeader(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .wrapContentSize()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = stringResource(R.string.title_recommended_songs_revamp),
            style = SelectMusicTextStyles.headingStyle
        )
    }
}

/**
 * Title row for the trending section, with a see all link at the end.
 */
@Composable
private fun TrendingSectionHeader(
    onSeeAllClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .wrapContentSize()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the title all leftover width, which pushes the see all text to the end of
        // the row.
        Text(
            text = stringResource(R.string.label_trending),
            modifier = Modifier.weight(1f),
            style = SelectMusicTextStyles.headingStyle
        )

        Text(
            text = stringResource(R.string.label_see_all),
            modifier = Modifier.clickable { onSeeAllClicked() },
            textAlign = TextAlign.End,
            style = SelectMusicTextStyles.smallStyle.copy(color = SelectMusicColors.dividerGrey)
        )
    }
}

/**
 * Records a favorite analytics event for a song chosen from the featured list. It is called from
 * MainSelectMusicScreen just before the view model handles the favorite change.
 */
internal fun trackFavoriteMusic(it: MusicUiModel.Normal, isFavorite: Boolean) {
    // The event is sent only when isFavorite is false. When it is true, nothing is tracked.
    if (!isFavorite) {
        Analytics.getEventTrackers().track(
            MusicEvent.Favorite(
                it.media,
                Draft.Metadata.SelectedMusicSource.FEATURED_LIST
            ),
        )
    }
}
