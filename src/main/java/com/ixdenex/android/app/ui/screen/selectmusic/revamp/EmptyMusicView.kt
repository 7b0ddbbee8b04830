/*
 * Picks the empty-state text for the user's music list by whether a search is running. It passes
 * that text, with a fixed icon, to CommonErrorView, and uses a remembered handler to drop search
 * focus when the view scrolls.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.CommonErrorView

/**
 * Empty list of the user's music: "no result" while searching, else "no music available".
 * Scrolling the view drops the search focus.
 */
@Composable
fun EmptyMusicView(
    isSearching: Boolean,
    onSearchFocusChange: (Boolean) -> Unit
) {
    val icon = ImageVector.vectorResource(R.drawable.ic_no_music_available)
    // The pair is split into title and message. Both branches read the strings from resources on
    // each composition.
    val (title, message) = if (isSearching) {
        stringResource(R.string.title_no_result) to stringResource(R.string.message_no_search_result_2)
    } else {
        stringResource(R.string.title_no_music_available) to stringResource(R.string.message_no_music_available)
    }
    // Keyed on the callback, so the handler is rebuilt only when onSearchFocusChange changes, not
    // on every recomposition.
    val focusHandler = remember(onSearchFocusChange) { EmptyStateFocusHandler(onSearchFocusChange) }
    CommonErrorView(
        title = title,
        message = message,
        imageVector = icon,
        onScrolled = focusHandler
    )
}
