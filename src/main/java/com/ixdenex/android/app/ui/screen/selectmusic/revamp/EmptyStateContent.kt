/*
 * Draws the empty-list view of the user music screen as a composable function object. It picks an
 * icon, a title and a message, then passes them to CommonErrorView together with a focus handler.
 * The title and message depend on userMusicState.isSearching. The handler wraps
 * onSearchFocusChange in an EmptyStateFocusHandler that is kept across recompositions.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.CommonErrorView

internal class EmptyStateContent(
    private val userMusicState: MusicListState<MusicUiModel>,
    private val onSearchFocusChange: (Boolean) -> Unit,
    private val dirty: Int
) : (Composer, Int) -> Unit {
    fun renderEmptyState(
        composer: Composer,
        changed: Int
    ) {
        // The whole body is skipped when the caller's change flags mark the input as unchanged and
        // the composer allows skipping, so the previous output is reused.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-244998453, changed, -1, "com.ixdenex.android.app.ui.screen.selectmusic.revamp.UserMusicScreen.<anonymous>.<anonymous>.<anonymous> (UserMusicScreen.kt:260)")
            }
            val icon = ImageVector.vectorResource(R.drawable.ic_no_music_available, composer, 8)
            // Searching shows a "no result" message, otherwise a "no music available" one
            val messages: Pair<String, String>
            if (userMusicState.isSearching) {
                // Each branch reads its strings inside its own replaceable group, so switching
                // between the search and no-search states keeps the composition slots aligned.
                composer.startReplaceableGroup(1675457105)
                messages = stringResource(R.string.title_no_result, composer, 0) to
                        stringResource(R.string.message_no_search_result_2, composer, 0)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1675457264)
                messages = stringResource(R.string.title_no_music_available, composer, 0) to
                        stringResource(R.string.message_no_music_available, composer, 0)
                composer.endReplaceableGroup()
            }
            val (title, message) = messages
            val focusChange = onSearchFocusChange
            composer.startReplaceableGroup(1157296644)
            // The handler is rebuilt only when onSearchFocusChange differs from the last
            // composition or nothing has been remembered yet. Otherwise the same instance is
            // reused, so CommonErrorView does not receive a new lambda on every pass.
            val invalid = composer.changed(focusChange)
            var handler = composer.rememberedValue()
            if (invalid || handler == Composer.Empty) {
                handler = EmptyStateFocusHandler(focusChange)
                composer.updateRememberedValue(handler)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            CommonErrorView(title, message, icon, null, null, null, handler as (Boolean) -> Unit, composer, 0, 56)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderEmptyState(composer, changed)
    }
}
