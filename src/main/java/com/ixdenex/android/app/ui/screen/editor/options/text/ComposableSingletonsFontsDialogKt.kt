package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.Composable

// Shared composable lambdas of the fonts dialog.
object ComposableSingletonsFontsDialogKt {
    /**
     * Created once and shared, so every use passes the identical lambda reference.
     */
    val backArrowIcon: @Composable () -> Unit = { FontsDialogBackIcon.Content() }
}
