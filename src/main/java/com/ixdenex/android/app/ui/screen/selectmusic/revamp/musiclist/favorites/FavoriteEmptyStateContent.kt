/*
 * Shows the favorites list's empty state by passing a title, message and vector icon from app
 * resources to the shared CommonErrorView composable.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.favorites

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.CommonErrorView

internal object FavoriteEmptyStateContent {
    @Composable
    fun renderEmptyState() {
        // The two strings are passed by position and share a type, so swapping them still compiles
        // but shows title and message in each other's place.
        CommonErrorView(
            stringResource(R.string.title_start_saving_favorite_music),
            stringResource(R.string.message_start_saving_favorite_music),
            ImageVector.vectorResource(R.drawable.ic_empty_favorite_music)
        )
    }
}
