/*
 * On every call, returns a favorite Error wrapping the fixed DownloadPreviewException, with no
 * input to change which error is produced.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation
import com.ixdenex.android.domain.error.MusicFeatureException

internal object FinaliseDraftError3 : () -> PlaylistNavigation {

    override fun invoke() = FavoriteResult.Error(MusicFeatureException.DownloadPreviewException)
}
