/*
 * Each call wraps the error captured at construction in an ErrorShown favorite result, returned as
 * a PlaylistNavigation.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation

internal class FavoriteMusicErrorAction(private val error: Throwable) : () -> PlaylistNavigation {

    override fun invoke() = FavoriteResult.ErrorShown(error)
}
