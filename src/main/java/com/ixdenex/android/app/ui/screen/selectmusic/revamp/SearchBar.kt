package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R

/**
 * Retained search bar component
 *
 *
 * A retained search bar composable UI component that has plain-text style hint text and a
 *search icon. Users may type their search term into an editable [TextField]
 *
 * see [UntypeableSearchBar] for non-editable version of search bar
 *
 * @param query The current search query in [TextFieldValue] format
 * @param hint Placeholder text for the search bar
 * @param focusRequester Parent [focusRequester] may be used for the search bar [TextField]
 * @param onQueryChange Listener for the changing query in the search bar
 * @param onSearchFocusChange Listener for the search bar focusing and de-focusing
 * @param onClearQuery Event callback for when the search query is cleared.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    query: TextFieldValue,
    hint: String,
    searching: Boolean,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onQueryChange: (TextFieldValue) -> Unit = {},
    onSearchFocusChange: (Boolean) -> Unit = {},
    onClearQuery: () -> Unit = {},
) {
    // Centres the field inside the full-width bar, so a caller modifier with extra height keeps
    // the field vertically centred.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        SearchTextField(
            query = query,
            hint = hint,
            onQueryChange = onQueryChange ,
            onSearchFocusChange = onSearchFocusChange,
            onClearQuery = onClearQuery,
            searching = searching,
            focusRequester = focusRequester
        )
    }
}

/**
 * Hint text to be used for a search bar.
 *
 * Plain text style
 */
@Composable
private fun SearchHint(
    hint: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = Modifier.fillMaxHeight().then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(hint, color = SelectMusicColors.dividerGrey, style = SelectMusicTextStyles.bodyMedium)
    }
}

/**
 * Search text field that users might type their search query in.
 *
 * @param query The current search query in [TextFieldValue] format
 * @param hint Placeholder text for the search bar
 * @param focusRequester Parent [focusRequester] may be used for the search bar [TextField]
 * @param onClearQuery Event callback for when the search query is cleared.
 * @param onQueryChange Listener for the changing query in the search bar
 * @param onSearchFocusChange Listener for the search bar focusing and de-focusing
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchTextField(
    query: TextFieldValue,
    hint: String,
    onQueryChange: (TextFieldValue) -> Unit,
    onSearchFocusChange: (Boolean) -> Unit,
    onClearQuery: () -> Unit,
    searching: Boolean,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Runs when the field leaves composition or a different focusRequester is passed in, so the
    // soft keyboard does not stay open after the search bar is gone. The controller can be null
    // when no software keyboard is available, which makes the hide a no-op.
    DisposableEffect(focusRequester) {
        onDispose {
            keyboardController?.hide()
        }
    }

    // The bar is always 32 dp tall, whatever height the caller's modifier asks for, because this
    // height is applied after it.
    Surface(
        modifier = modifier.then(Modifier.height(32.dp)),
        shape = RoundedCornerShape(8.dp),
        color = SelectMusicColors.secondaryBackground
    ) {
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_search_grey_16),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(16.dp),
                tint = Color.Gray,
            )
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                // The hint sits in the same Box under the text field instead of replacing it. It
                // is drawn only while the text is empty, so it disappears on the first typed
                // character and comes back when the text is cleared.
                if (query.text.isEmpty()) {
                    SearchHint(hint, Modifier.padding(horizontal = 4.dp))
                }
                Row (
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The field takes 90% of the row width, which leaves the rest for the clear
                    // icon. The icon fills whatever width is left over.
                    BasicTextField(
                        value = query,
                        onValueChange = onQueryChange,
                        modifier = Modifier
                            .fillMaxWidth(0.9f)
                            .onFocusChanged { onSearchFocusChange(it.isFocused) }
                            .focusRequester(focusRequester),
                        textStyle = SelectMusicTextStyles.bodyMedium.copy(color = SelectMusicColors.dividerGrey),
                        singleLine = true,
                        cursorBrush = SolidColor(SelectMusicColors.dividerGrey)
                    )
                    // The clear icon is hidden while a search is running and when there is nothing
                    // to clear.
                    if (!searching && query.text.isNotEmpty()) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_control_delete_grey),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .fillMaxWidth()
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = false, radius = 14.dp),
                                    onClick = { onClearQuery() }
                                ),
                            tint = Color.Gray,
                        )
                    }
                }
            }
        }
    }
}


/**
 * Non-type-able Search bar
 *
 * A retained search bar composable UI component that has plain-text style hint text and a
 * search icon. User clicks on the search bar will notify the listener, however they may
 * not type their search term into the search bar
 *
 * see [SearchBar] for typeable version of search bar
 *
 * @param hint Placeholder text for the search bar
 * @param onClicked Clicked callback for when the user clicks on the search bar in general
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun UntypeableSearchBar(
    hint: String,
    onClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .height(32.dp)
            .fillMaxWidth()
            .background(
                color = SelectMusicColors.secondaryBackground,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable { onClicked() },
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_search_grey_16),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(16.dp)
        )
        // The hint takes all width left after the 16 dp icon, its 8 dp start padding and the 8 dp
        // spacing.
        SearchHint(hint, Modifier.fillMaxWidth().weight(1f))
    }
}

/**
 * Remember the [SearchState] object
 *
 * @param query The current search query in [TextFieldValue] format
 * @param focused The current search field focus state
 * @param searchResults The result of current search query
 */
@Composable
fun <T> rememberSearchState(
    query: TextFieldValue = TextFieldValue(""),
    focused: Boolean = false,
    searching: Boolean = false,
    searchResults: List<T> = emptyList()
): SearchState<T> {
    // Remembered without keys, so the arguments only seed the first composition. Later calls with
    // a different query, focus, searching flag or results return the same state unchanged.
    return remember { SearchState(query, focused, searching, searchResults) }
}
