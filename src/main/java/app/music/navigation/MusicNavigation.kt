package app.music.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination

fun NavController.navigateTo(musicDestination: MusicDestination, navOptions: NavOptions? = null) {
    // Ensure arguments is forwarded to the backstack entry: the destinations below pass their bundle
    // with the navigate call, which makes it the arguments of the entry this call pushes.
    when (musicDestination) {
        is MusicDestination.PlaylistDetails,
        is MusicDestination.PlaylistGrid,
        is MusicDestination.Search ->
            navigate(graph.findNode(musicDestination.route)!!.id, musicDestination.toBundle(), navOptions)
        else -> navigate(musicDestination.route, navOptions)
    }
}
