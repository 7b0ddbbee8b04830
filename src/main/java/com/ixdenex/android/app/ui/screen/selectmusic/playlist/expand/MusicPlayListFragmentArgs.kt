package com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.editor.Draft

/**
 * The playlist screen's arguments in nav_select_music: which discovery list it was opened from,
 * and the playlist's id (null shows the local error) and name.
 */
data class MusicPlayListFragmentArgs(
    val discoveryMusicType: Draft.Metadata.DiscoveryMusicType,
    val playListId: String?,
    val playListName: String,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("discoveryMusicType", discoveryMusicType)
        putString("playListId", playListId)
        putString("playListName", playListName)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MusicPlayListFragmentArgs = MusicPlayListFragmentArgs(
            bundle.getSerializable("discoveryMusicType") as Draft.Metadata.DiscoveryMusicType,
            bundle.getString("playListId"),
            bundle.getString("playListName").orEmpty(),
        )
    }
}
