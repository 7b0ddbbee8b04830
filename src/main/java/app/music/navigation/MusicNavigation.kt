package app.music.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination

fun NavController.navigateTo(musicDestination: MusicDestination, navOptions: NavOptions? = null) {
    // Navigate first, because the bundle below is written into the entry this call pushes, which
    // is then currentBackStackEntry.
    navigate(musicDestination.route, navOptions)

    // Ensure arguments is forwarded to the backstack entry
    when (musicDestination) {
        is MusicDestination.PlaylistDetails -> {
            val currentEntry = currentBackStackEntry
            // Throws IllegalArgumentException if the new entry has no arguments bundle, rather
            // than silently dropping the values.
            val currentArgument = requireNotNull(currentEntry?.arguments)
            currentArgument.putAll(musicDestination.toBundle())
        }
        is MusicDestination.PlaylistGrid -> {
            val currentEntry = currentBackStackEntry
            val currentArgument = requireNotNull(currentEntry?.arguments)
            currentArgument.putAll(musicDestination.toBundle())
        }
        is MusicDestination.Search -> {
            val currentEntry = currentBackStackEntry
            val currentArgument = requireNotNull(currentEntry?.arguments)
            currentArgument.putAll(musicDestination.toBundle())
        }
        else -> { /* no-op */ }
    }
}
