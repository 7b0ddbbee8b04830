package com.ixdenex.android.app.ui.screen.template.export

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixdenex.android.app.util.ui.navigationBarsSpace

/**
 * Each lambda is held once in this object, so every caller reuses the same instance instead of
 * creating a new one.
 */
object ComposableSingletonsTemplateExportFragment {
    // Empty box that only takes up the space of the window insets.
    val windowInsetsPaddingBox: @Composable () -> Unit = {
        Box(Modifier.imePadding())
    }

    // Empty box that only takes up the space of the navigation bars.
    val navigationBarsSpaceBox: @Composable () -> Unit = {
        Box(Modifier.navigationBarsSpace())
    }
}
