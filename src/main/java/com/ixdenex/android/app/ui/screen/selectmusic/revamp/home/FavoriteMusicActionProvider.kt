/*
 * Each call builds a favorite action for the music id captured at construction, typed as a
 * PlaylistNavigation.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation

internal class FavoriteMusicActionProvider(private val id: String) : () -> PlaylistNavigation {

    override fun invoke() = FavoriteResult.FavoriteMusicAction(id)
}
