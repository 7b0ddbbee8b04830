package app.music.navigation

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.navigation.NavBackStackEntry
import com.ixdenex.android.domain.entity.editor.Draft

object DiscoveryMusicIntents {

    /**
     * Creates an [Intent] whose "arguments" extra holds the given values in a bundle.
     *
     * @param discoveryType the discovery type of the music
     */
    fun createIntent(discoveryType: Draft.Metadata.DiscoveryMusicType? = null,
                     playlistId: String? = null,
                     displayName: String? = null): Intent = Intent().apply {
        // Null values are stored as null entries, and readers must use these exact keys, including
        // the capital L in "playListId".
        putExtra("arguments", bundleOf(
            "discoveryType" to discoveryType,
            "playListId" to playlistId,
            "displayName" to displayName,
        ))
    }

    /**
     * Checks if the "args" argument of this [NavBackStackEntry] is a
     * [NavArgsFlag] that is enabled.
     * */
    fun NavBackStackEntry.hasEnabledArgs(): Boolean {
        val args = arguments?.get("args")
        // Returns false when there are no arguments, no "args" entry, or the value is not a
        // NavArgsFlag.
        return (args as? NavArgsFlag)?.isEnabled() ?: false
    }

}
