package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.favorites

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * The lambda is created once, when this object loads, and the same instance is shared by every
 * reader.
 */
internal object ComposableSingletons {
    // Content shown by the music list screen when no favorite music has been saved yet
    val emptyStateContent: @Composable BoxScope.() -> Unit = {
        FavoriteEmptyStateContent.renderEmptyState()
    }
}
