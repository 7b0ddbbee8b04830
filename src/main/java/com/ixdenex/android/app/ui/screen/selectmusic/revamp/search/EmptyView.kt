/*
 * Composable that centres one message inside a padded Box.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles

/**
 * A single centred message shown in place of an empty search result or history list.
 */
@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    message: String
) {
    // Padding is applied after the caller's modifier, so it falls inside any size or background
    // the caller sets.
    Box(
        modifier = modifier.padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Centre alignment keeps each wrapped line centred, not just the text block as a whole.
        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = SelectMusicTextStyles.bodyMedium
        )
    }
}
