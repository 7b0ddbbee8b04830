/*
 * Builds a new anonymous NavDirections on each call, with the action id and an argument bundle.
 */
package navdirections

import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand.MusicPlayListFragmentArgs
import com.ixdenex.android.domain.entity.editor.Draft

/** The older music picker's global actions (nav_select_music). */
object MusicDirections {

    /** Opens a playlist's songs (MusicPlayListFragment). */
    fun actionGlobalToPlaylistDirection(
        discoveryMusicType: Draft.Metadata.DiscoveryMusicType,
        playListId: String?,
        playListName: String?,
    ): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_global_to_playlist
        // A null playlist name becomes an empty string before bundling, while a null id is passed
        // on as null; the bundle is built once, when the object is created.
        override val arguments = MusicPlayListFragmentArgs(discoveryMusicType, playListId, playListName.orEmpty()).toBundle()
    }
}
