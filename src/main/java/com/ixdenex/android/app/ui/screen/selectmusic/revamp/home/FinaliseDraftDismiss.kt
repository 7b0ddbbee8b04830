/*
 * Returns the Dismissed favorite result on every call. The explicit return type exposes it as a
 * PlaylistNavigation.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation

internal object FinaliseDraftDismiss : () -> PlaylistNavigation {

    override fun invoke(): PlaylistNavigation = FavoriteResult.Dismissed
}
