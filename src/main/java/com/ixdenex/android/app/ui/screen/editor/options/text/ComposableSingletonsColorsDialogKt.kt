package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.Composable

// Shared composable lambdas of the colors dialog.
object ComposableSingletonsColorsDialogKt {
    /**
     * One lambda instance held by the object, so every caller receives the same reference.
     */
    val backArrowIcon: @Composable () -> Unit = { ColorsDialogBackIcon.Content() }
}
