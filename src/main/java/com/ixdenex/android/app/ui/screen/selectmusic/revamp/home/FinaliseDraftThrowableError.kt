/*
 * Each call wraps the Throwable captured at construction in a favorite Error result, handed back
 * as a PlaylistNavigation.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation

internal class FinaliseDraftThrowableError(private val error: Throwable) : () -> PlaylistNavigation {

    override fun invoke() = FavoriteResult.Error(error)
}
