package com.ixdenex.android.app.ui.screen.editor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

/**
 * Renders the save action label for `ToolbarWithCancelSave`.
 */
internal val ToolbarSaveLabelContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(com.ixdenex.android.R.string.label_save_update),
        fontWeight = FontWeight.Bold,
    )
}
