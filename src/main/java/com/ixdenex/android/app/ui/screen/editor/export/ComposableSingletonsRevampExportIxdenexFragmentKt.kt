package com.ixdenex.android.app.ui.screen.editor.export

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixdenex.android.app.util.ui.navigationBarsSpace

// Empty boxes that reserve space for the system insets on the export screen.
internal object ComposableSingletonsRevampExportIxdenexFragmentKt {

    /**
     * Both spacers live in one object, so each lambda is built once and then reused.
     */
    val windowInsetsSpacer: @Composable () -> Unit = {
        Box(Modifier.imePadding())
    }

    val navigationBarsSpacer: @Composable () -> Unit = {
        Box(Modifier.navigationBarsSpace())
    }
}
