/*
 * Lays out a full-width, 48dp-high action row with a cancel text button at the start and a bold
 * red save button at the end. Optional caller-supplied items sit between them, and SpaceBetween
 * spreads the gaps evenly.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.ui.TextButton

@Composable
fun CancelSaveButtonsRow(
    modifier: Modifier = Modifier,
    onCancel: () -> Unit,
    enableSave: Boolean = true,
    onSave: () -> Unit,
    middleItems: @Composable RowScope.() -> Unit = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(
            modifier = Modifier.defaultMinSize(minHeight = 32.dp),
            label = R.string.label_cancel,
            onClick = onCancel
        )
        // Runs in this RowScope, so middle items can use weight or align. With the default empty
        // lambda, the two buttons sit at opposite edges.
        middleItems(this)
        // Only save reacts to enableSave, so cancel stays clickable while save is disabled.
        TextButton(
            modifier = Modifier.defaultMinSize(minHeight = 32.dp),
            label = R.string.label_save_update,
            color = R.color.ixdenex_red,
            enabled = enableSave,
            fontWeight = FontWeight.Bold,
            onClick = onSave
        )
    }
}
