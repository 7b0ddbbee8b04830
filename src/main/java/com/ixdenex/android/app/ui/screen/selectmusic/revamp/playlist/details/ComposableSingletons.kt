/*
 * Holds one shared composable lambda, run in a BoxScope, that shows the playlist details loading
 * content.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.details

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object ComposableSingletons {
    val `lambda-1`: @Composable BoxScope.() -> Unit = {
        PlaylistDetailsLoading()
    }
}
