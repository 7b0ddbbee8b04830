package com.ixdenex.android.app.ui.screen.editor.thumbnailChooser

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixdenex.android.app.util.ui.navigationBarsSpace

/**
 * Holding the lambdas in an object creates each composable once, so every caller reuses the same
 * instance.
 */
object ComposableSingletonsRevampThumbnailChooserFragmentKt {

    // Empty box that only takes up the window inset padding
    val insetPaddingBox: @Composable () -> Unit = {
        Box(Modifier.imePadding())
    }

    // Empty box that reserves the space of the navigation bars
    val navigationBarsSpaceBox: @Composable () -> Unit = {
        Box(Modifier.navigationBarsSpace())
    }
}
