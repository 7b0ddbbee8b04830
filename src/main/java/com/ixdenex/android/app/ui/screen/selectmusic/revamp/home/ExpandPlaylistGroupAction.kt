/*
 * Each call returns a new navigation to the playlist group of the Type captured at construction,
 * so the action can be passed as a plain function.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.Type
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.PlaylistNavigation

internal class ExpandPlaylistGroupAction(private val type: Type) : () -> PlaylistNavigation {

    override fun invoke() = PlaylistNavigation.NavigateToPlaylistGroup(type)
}
