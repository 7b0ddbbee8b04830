/*
 * Suspending helper that hands a selected media item to the view model's select handler.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.domain.entity.media.Media

internal suspend fun MusicDiscoveryFragment.handleMediaSelection(media: Media) {
    viewModel.handleSelectEvent(media)
}
