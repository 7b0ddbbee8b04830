/*
 * Renders a screen that lists the user's songs, albums or artists, with a search bar and a
 * dropdown for the list type. The public UserMusicScreen connects a UserMusicViewModel to the
 * view. It collects the view model's uiState into a remembered MusicListState and sends type and
 * query changes back through musicType and search(). It also turns one-shot view-model events into
 * permission dialogs or category navigation. The private UserMusicScreen holds no data of its own
 * and lays out the app bar, the search row and a paging list. It draws filteredData in search mode
 * and data otherwise, and hands each MusicUiModel to a row composable. Album and artist taps go to
 * expandMusicCategory, and song taps go to the caller.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.compose.EventHandler
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicType
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicItem
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicViewModel
import com.ixdenex.android.app.util.glide.GlideDataUrlModel
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.pagination.LoadingState
import com.skydoves.landscapist.glide.GlideImage
import kotlin.math.max

/**
 * Shows the current list type as a clickable label with a triangle icon, and opens a menu of types
 * when tapped. The selected index is kept locally, so the label updates as soon as an item is
 * picked, without waiting for the caller to recompose with a new initialType.
 */
@Composable
private fun MusicTypeDropdown(
    initialType: UserMusicType,
    onDropdownClicked: (UserMusicType) -> Unit,
    modifier: Modifier = Modifier,
    onDropDownMenuClicked: (() -> Unit)? = null,
) {
    // The list order fixes the menu order and the index positions: 0 is Songs, 1 is Albums and 2
    // is Artistes.
    val menuArray = listOf(
        UserScreenMusicType.Songs,
        UserScreenMusicType.Albums,
        UserScreenMusicType.Artistes,
    )
    var expanded by remember { mutableStateOf(false) }
    // Without keys, remember computes the starting index from initialType only on the first
    // composition. After that, only a menu click changes the label.
    var selectedIndex by remember {
        mutableStateOf(
            menuArray.indexOfFirst { it.type == initialType }
        )
    }
    Box(
        modifier = modifier.wrapContentSize(Alignment.Center)
    ) {
        Row(
            modifier = Modifier.wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(id = menuArray[selectedIndex].stringRes),
                modifier = Modifier
                    .padding(end = 4.dp)
                    .clickable(
                        indication = null, interactionSource = remember {
                            MutableInteractionSource()
                        }) {
                        expanded = true
                        // In UserMusicScreen this callback clears search focus, so the keyboard
                        // closes when the menu opens.
                        onDropDownMenuClicked?.invoke()
                    },
                textAlign = TextAlign.Center,
                style = SelectMusicTextStyles.bodyMedium
            )
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_inverted_triangle_black),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentSize()
        ) {
            // Each item updates the label, closes the menu and reports the plain UserMusicType
            // stored in the wrapper, not the wrapper itself.
            menuArray.forEachIndexed { index, userScreenMusicType ->
                DropdownMenuItem(onClick = {
                    selectedIndex = index
                    expanded = false
                    onDropdownClicked(userScreenMusicType.type)
                }) {
                    Text(text = stringResource(id = userScreenMusicType.stringRes))
                }
            }
        }
    }
}

/**
 * A fixed banner on a white background, placed as the first item of the list above all entries.
 */
@Composable
internal fun TitleBeforeHeader(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(id = R.string.lable_music_available_for_use),
        modifier = modifier
            .background(SelectMusicColors.white)
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        style = SelectMusicTextStyles.bodyMedium
    )
}

/**
 * Row for an album: a 64dp cover, the name and song count, and a trailing arrow. A tap passes the
 * album's media and its songCount to onEntryClicked.
 */
@Composable
private fun UserMusicAlbumEntry(
    model: MusicUiModel.Album,
    onEntryClicked: (Media, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier
        .fillMaxWidth()
        .clickable {
            onEntryClicked(model.media, model.songCount)
        }
        .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        GlideImage(
            imageModel = { GlideDataUrlModel(model.media.dataUrl) },
            modifier = Modifier.size(64.dp),
            failure = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SelectMusicColors.surfaceLight)
                )
            }
        )
        Column(modifier = Modifier
            .fillMaxHeight()
            .weight(0.1f)
            .padding(start = 10.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // The name is nullable. When it is null, only the song count line is shown.
            model.name?.let {
                MarqueeText(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    style = SelectMusicTextStyles.titleLarge
                )
            }

            MarqueeText(
                text = model.songCountString,
                modifier = Modifier.fillMaxWidth(),
                style = SelectMusicTextStyles.bodyMedium,
                color = SelectMusicColors.secondaryBackground
            )
        }

        Icon(
            painter = rememberVectorPainter(ImageVector.vectorResource(id = R.drawable.ic_arrow_right)),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .padding(start = 16.dp),
            tint = SelectMusicColors.secondaryBackground
        )
    }
}

/**
 * Row for an artist. It has the same layout as the album row, but its subtitle shows both album
 * and song counts.
 */
@Composable
private fun UserMusicArtistEntry(
    model: MusicUiModel.Artist,
    onEntryClicked: (Media, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier
        .fillMaxWidth()
        .clickable {
            // The count passed on is the larger of the two. For example, 3 albums and 12 songs
            // pass 12, and 5 albums and 0 songs pass 5.
            onEntryClicked(model.media, max(model.songCount, model.albumCount))
        }
        .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        GlideImage(
            imageModel = { GlideDataUrlModel(model.media.dataUrl) },
            modifier = Modifier.size(64.dp),
            failure = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SelectMusicColors.surfaceLight)
                )
            }
        )
        Column(modifier = Modifier
            .fillMaxHeight()
            .weight(0.1f)
            .padding(start = 10.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            model.name?.let {
                MarqueeText(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    style = SelectMusicTextStyles.titleLarge
                )
            }

            MarqueeText(
                text = model.albumCountString + ", " + model.songCountString,
                modifier = Modifier.fillMaxWidth(),
                style = SelectMusicTextStyles.bodyMedium,
                color = SelectMusicColors.secondaryBackground
            )
        }

        Icon(
            painter = rememberVectorPainter(ImageVector.vectorResource(id = R.drawable.ic_arrow_right)),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .padding(start = 16.dp), tint = SelectMusicColors.secondaryBackground
        )
    }
}

/**
 * Draws one character as a full-width section header on a surfaceLight background, left-aligned in
 * the heading style.
 */
@Composable
private fun UserMusicHeader(char: Char, modifier: Modifier = Modifier) {
    Text(
        text = char.toString(),
        modifier = modifier
            .background(SelectMusicColors.surfaceLight)
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        textAlign = TextAlign.Start,
        style = SelectMusicTextStyles.headingStyle
    )
}

/**
 * Entry point that holds the state: it connects the view model, the list state and the search
 * state to the stateless layout below.
 */
@Composable
fun UserMusicScreen(
    viewModel: UserMusicViewModel,
    onNavigationClicked: () -> Unit,
    onNavigateToAlbumArtistCategory: (List<Media>, String?) -> Unit,
    onMusicEntryClicked: (MusicUiModel.Normal) -> Unit,
) {
    // Seeded with the view model's current type and one Loading placeholder keyed
    // "usermusic:loading". remember keeps this object for the life of the composition, so these
    // arguments count only once.
    val userMusicState: MusicListState<MusicUiModel> = rememberUserMusicState(
        type = viewModel.musicType,
        items = listOf(MusicUiModel.Loading("usermusic:loading"))
    )

    val searchState: SearchState<MusicUiModel> = rememberSearchState()

    // Until the view model emits, the state is Empty, which gives empty lists and no loading
    // indicator in the effect below.
    val state = viewModel.uiState.collectAsState(initial = Empty)
    // Runs again each time a new UI state value arrives. It copies both lists into the list state
    // and falls back to empty lists when the state carries no data.
    LaunchedEffect(key1 = state.value) {
        userMusicState.data = state.value.dataOrNull?.data ?: emptyList()
        userMusicState.filteredData = state.value.dataOrNull?.filteredData ?: emptyList()
        // Search mode is recomputed only when a new UI state arrives, not when focus or query
        // change on their own. It is on while the query is non-empty.
        userMusicState.isSearchMode = searchState.query.text.isNotEmpty()
        // Only a Loading state shows the pull-to-refresh indicator. Every other state hides it.
        userMusicState.loadingState =
            if (state.value is Loading<*>) LoadingState.PullToRefresh else LoadingState.None
    }

    // Runs on first composition and again whenever the type or the query text changes. musicType
    // is assigned before search() is called, so any use of musicType inside search sees the new
    // type.
    LaunchedEffect(key1 = userMusicState.type, key2 = searchState.query.text) {
        viewModel.musicType = userMusicState.type
        viewModel.search(searchState.query.text)
    }

    EventHandler(viewModel = viewModel) { event ->
        when (val item = event.value) {
            is UserMusicItem.Denied -> {
                // Denied and PermanentlyDenied each show a message dialog with a single button.
                // Dismissing or confirming clears the event, so the dialog is not composed again.
                IxdenexDialog(
                    null,
                    stringResource(id = R.string.message_access_ext_storage_denied),
                    stringResource(id = R.string.label_okay),
                    null,
                    { event.clear() },
                    onConfirm = { event.clear() }
                )
            }
            is UserMusicItem.PermanentlyDenied -> {
                IxdenexDialog(
                    null,
                    stringResource(id = R.string.message_access_ext_storage_blocked),
                    stringResource(id = R.string.label_okay),
                    null,
                    { event.clear() },
                    onConfirm = { event.clear() }
                )
            }
            is UserMusicItem.ShowPermissionRationale -> {
                // On confirm, the rationale dialog clears the event first and then asks the view
                // model to request the permission again.
                IxdenexDialog(
                    null,
                    stringResource(id = R.string.message_access_ext_storage_rationale),
                    stringResource(id = R.string.label_button_ok),
                    null,
                    { event.clear() },
                    onConfirm = {
                        event.clear()
                        viewModel.requestPermission()
                    }
                )
            }
            is UserMusicItem.NavigateToCategory -> {
                // Navigation happens as soon as this branch is composed, and the event is cleared
                // right after so it does not navigate twice.
                onNavigateToAlbumArtistCategory(item.mediaList, item.title)
                event.clear()
            }
            else -> {}
        }
    }

    UserMusicScreen(
        userMusicState = userMusicState,
        onRefresh = { viewModel.search(searchState.query.text) },
        onNavigationClicked = onNavigationClicked,
        onQueryChange = { searchState.query = it },
        onSearchFocusChange = { searchState.focused = it },
        onClearQuery = { searchState.query = TextFieldValue("") },
        onMusicEntryClicked = onMusicEntryClicked,
        onAlbumArtistEntryClicked = { media, count ->
            viewModel.expandMusicCategory(media, userMusicState.type, count)
        },
        onDropdownClicked = {
            userMusicState.type = it
            searchState.query = TextFieldValue("")
        },
        searchState = searchState
    )
}

/**
 * Stateless layout: an app bar, a row with the search bar and the type dropdown, a divider, and a
 * paging list. The list starts with the TitleBeforeHeader banner. Header, Album, Artist and Normal
 * models are drawn by their own row composables, and any other model draws nothing.
 */
@Composable
private fun UserMusicScreen(
    userMusicState: MusicListState<MusicUiModel>,
    onRefresh: () -> Unit,
    onNavigationClicked: () -> Unit,
    onQueryChange: (TextFieldValue) -> Unit,
    onSearchFocusChange: (Boolean) -> Unit,
    onClearQuery: () -> Unit,
    onMusicEntryClicked: (MusicUiModel.Normal) -> Unit,
    onAlbumArtistEntryClicked: (Media, Int) -> Unit,
    onDropdownClicked: (UserMusicType) -> Unit,
    searchState: SearchState<MusicUiModel> = rememberSearchState()
) {
    val lazyListState = rememberLazyListState()
    // Whenever userMusicState.items changes, the list jumps back to the first item.
    LaunchedEffect(key1 = userMusicState.items) {
        lazyListState.scrollToItem(0)
    }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Copies the search focus flag onto real focus. true asks the search field's FocusRequester
    // for focus, and false clears focus on the whole screen.
    LaunchedEffect(key1 = searchState.focused) {
        if (searchState.focused) {
            focusRequester.requestFocus()
        } else {
            focusManager.clearFocus()
        }
    }
    Scaffold(topBar = {
        BaseAppBar(title = stringResource(id = R.string.label_my_music),
            elevation = 0.dp,
            onNavigationClick = onNavigationClicked)
    }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize(), verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The search bar takes four fifths of the row's width and the dropdown takes the
                // remaining fifth.
                SearchBar(
                    modifier = Modifier.weight(4f),
                    query = searchState.query,
                    hint = stringResource(id = R.string.label_search),
                    searching = searchState.searching,
                    focusRequester = focusRequester,
                    onQueryChange = onQueryChange,
                    onSearchFocusChange = onSearchFocusChange,
                    onClearQuery = onClearQuery,
                )
                // Opening the dropdown sets search focus to false, which clears focus through the
                // effect above.
                MusicTypeDropdown(
                    initialType = userMusicState.type,
                    onDropdownClicked = onDropdownClicked,
                    modifier = Modifier.weight(1f),
                    onDropDownMenuClicked = {
                        onSearchFocusChange.invoke(false)
                    })
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = SelectMusicColors.dividerGrey
            )

            // Emptiness is judged on the filtered results in search mode, else on the full list.
            PagingLazyColumn(
                isEmpty = if (userMusicState.isSearchMode) {
                    // In search mode, a search with no matches counts as empty even when data is
                    // not empty.
                    userMusicState.filteredData.isEmpty()
                } else {
                    userMusicState.data.isEmpty()
                },
                loadingState = userMusicState.loadingState,
                modifier = Modifier.padding(padding),
                listState = lazyListState,
                onRefresh = onRefresh,
                errorViewContent = {
                    EmptyMusicView(
                        isSearching = userMusicState.isSearchMode,
                        onSearchFocusChange = onSearchFocusChange
                    )
                },
                onLazyColumnFocusChange = { onSearchFocusChange(false) },
                content = {
                    // Search results replace the full list while in search mode
                    val entries = if (userMusicState.isSearchMode) {
                        userMusicState.filteredData
                    } else {
                        userMusicState.data
                    }
                    item { TitleBeforeHeader() }
                    items(entries) { entry ->
                        when (entry) {
                            is MusicUiModel.Header -> UserMusicHeader(char = entry.char)
                            is MusicUiModel.Album -> UserMusicAlbumEntry(
                                model = entry,
                                onEntryClicked = onAlbumArtistEntryClicked
                            )
                            is MusicUiModel.Artist -> UserMusicArtistEntry(
                                model = entry,
                                onEntryClicked = onAlbumArtistEntryClicked
                            )
                            is MusicUiModel.Normal -> MusicEntry(
                                model = entry,
                                onEntryClicked = onMusicEntryClicked
                            )
                            else -> Unit
                        }
                    }
                }
            )
        }
    }
}

/**
 * Builds a MusicListState once for each composition. remember has no keys, so arguments given on
 * later recompositions are ignored. The type defaults to Song and the lists default to empty.
 */
@Composable
fun <T> rememberUserMusicState(
    type: UserMusicType = UserMusicType.Song,
    searchMode: Boolean = false,
    loadingState: LoadingState = LoadingState.None,
    items: List<T> = emptyList(),
    filteredItems: List<T> = emptyList()
): MusicListState<T> {
    return remember { MusicListState(type, searchMode, loadingState, items,filteredItems) }
}
