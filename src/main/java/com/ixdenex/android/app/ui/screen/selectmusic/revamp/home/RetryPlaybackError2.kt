/*
 * Takes no arguments and, each time it is invoked, yields a favorite Error wrapping
 * DownloadPreviewException, typed as PlaylistNavigation.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation
import com.ixdenex.android.domain.error.MusicFeatureException

internal object RetryPlaybackError2 : () -> PlaylistNavigation {

    override fun invoke() = FavoriteResult.Error(MusicFeatureException.DownloadPreviewException)
}
