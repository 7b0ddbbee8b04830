/*
 * Holds one cached composable lambda with a BoxScope receiver whose body emits no UI. It is built
 * once, when the nested object initializes, through composableLambdaInstance with a fixed key, and
 * that same instance is reused.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.trending

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object ComposableSingletons {
    object TrendingMusicScreenKt {
        // Empty content slot for MusicListScreen; only skip and trace bookkeeping happens here.
        @Suppress("UNCHECKED_CAST")
        val `lambda`: (BoxScope, Composer, Int) -> Unit = composableLambdaInstance(
            1998755135, false,
            { scope: BoxScope, g: Composer, i: Int ->
                if ((i and 0x51) == 16 && g.skipping) {
                    // Taken when the changed flags, masked with 0x51, equal 16 and the composer is
                    // skipping; the rest of the group is then skipped.
                    g.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        // Reuses the key 1998755135 passed to composableLambdaInstance, so trace
                        // events match this lambda.
                        traceEventStart(
                            1998755135, i, -1,
                            "com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.trending.ComposableSingletons\$TrendingMusicScreenKt.lambda-1.<anonymous> (TrendingMusicScreen.kt:90)")
                    }
                    // Checked again so an end event is recorded only while tracing is active.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }) as (BoxScope, Composer, Int) -> Unit
    }
}
