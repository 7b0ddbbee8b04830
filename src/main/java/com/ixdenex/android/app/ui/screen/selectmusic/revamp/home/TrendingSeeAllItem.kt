/*
 * Renders the trending header row as a lazy-list item by passing onTrendingSeeAllClicked to
 * TrendingSeeAllHeader, with full-width layout and 10dp horizontal padding. Trace calls bracket
 * the header only while a trace is active.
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

internal class TrendingSeeAllItem(
    private val onTrendingSeeAllClicked: () -> Unit,
    private val dirty: Int
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // The header is skipped only when changed masked by 81 equals 16 and the composer is
        // skipping; otherwise it is composed again.
        if ((((changed and 81) xor 16) != 0 || composer.skipping.not())) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1293723931,
                    changed,
                    -1,
                    "com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.MusicDiscoveryHomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MusicDiscoveryHomeScreen.kt:372)"
                )
            }
            // The flags move three bits of dirty down to bits 1 to 3 and add 48; a dirty of 1 shl
            // 19 gives 2, then 50.
            TrendingSeeAllHeader(
                onTrendingSeeAllClicked,
                Modifier.fillMaxWidth().padding(10.dp, 0.dp),
                composer,
                (dirty shr 18).and(14) or 48,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else composer.skipToGroupEnd()
    }
}
