package com.ixdenex.android.app.ui.screen.selectmusic.playlist.featured

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The featured songs list's arguments in nav_select_music: the playlist whose songs it lists (null
 * shows the local error) and its title.
 */
data class ExpandFeaturedArgs(
    val playListId: String?,
    val title: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExpandFeaturedArgs =
            ExpandFeaturedArgs(bundle.getString("playListId"), bundle.getString("title").orEmpty())
    }
}
