package com.ixdenex.android.app.ui.screen.editor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Holds the composable lambdas used by `ToolbarWithCancelSave`.
 */
internal object ToolbarWithCancelSaveComposables {
    /** Content for the save label inside `ToolbarWithCancelSave`. */
    val saveLabelContent: @Composable RowScope.() -> Unit = ToolbarSaveLabelContent
}
