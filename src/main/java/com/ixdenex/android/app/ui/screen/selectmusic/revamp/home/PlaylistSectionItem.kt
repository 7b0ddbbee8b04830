/*
 * Renders the playlist section as one lazy-list item: while state.isLoading is true it shows a
 * skeleton list, otherwise it shows state.categories through PlaylistSection with the selection
 * callback. Both branches use full-width layout with 16dp horizontal padding. The dirty value
 * captured from the enclosing screen supplies part of the flags passed to PlaylistSection.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PlaylistSectionItem(
    private val state: MusicDiscoveryState,
    private val onPlaylistItemSelected: (CategoryItem) -> Unit,
    private val dirty: Int
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // The body is skipped only when the composer is skipping and changed masked by 81 is
        // exactly 16; changed 16 gives 16 xor 16 = 0 and skips, while 17 gives 1 and recomposes.
        if ((((changed and 81) xor 16) != 0 || composer.skipping.not())) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -28612159,
                    changed,
                    -1,
                    "com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.MusicDiscoveryHomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MusicDiscoveryHomeScreen.kt:353)"
                )
            }
            if (state.isLoading) {
                // Each branch opens a group with its own key, so switching between loading and
                // loaded replaces the slots instead of reusing the other branch's.
                composer.startReplaceableGroup(-1786476204)
                SkeletonMusicList(Modifier.fillMaxWidth().padding(16.dp, 0.dp), composer, 6, 0)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-1786475920)
                // The flags move three bits of dirty down to bits 4 to 6 and add 392; a dirty of 1
                // shl 25 shifts to 16, masks to 16, then becomes 408.
                PlaylistSection(
                    state.categories,
                    onPlaylistItemSelected,
                    Modifier.fillMaxWidth().padding(16.dp, 0.dp),
                    composer,
                    (dirty shr 21).and(112) or 392,
                    0
                )
                composer.endReplaceableGroup()
            }
            // Closes the trace started above, and only runs while a trace is active, so the start
            // and end calls stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else composer.skipToGroupEnd()
    }
}
