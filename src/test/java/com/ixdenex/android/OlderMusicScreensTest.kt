package com.ixdenex.android

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicFragment
import com.ixdenex.android.app.ui.screen.selectmusic.main.SelectMusicDirections
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.Media
import navdirections.MusicDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The older View-based music picker's screens (nav_select_music), which no activity holds: shown in the music
 * picker's activity, reached through their own directions, each listing what the stand-in server (or the caller)
 * gives it; a song tapped in a playlist becomes the draft's music.
 */
@RunWith(AppTestRunner::class)
class OlderMusicScreensTest {

    @Test
    fun olderPickerScreensListTheirSongs() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"oldpicker","email":"old@picker.example","password":"secret12"}""").getString("key")
        AppLaunch.api("POST", "music/song-favorite/", """{"music_id":"m006"}""", token = key)
        AuthScreens.signIn(key)
        val activity = SelectMusicJobTest.openPicker() as FragmentActivity
        val root = activity.window.decorView

        // The graph starts at the user's favourites: the one favourited song, read from the server.
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.nav_select_music)
            .apply { setStartDestination(R.id.userFavoriteMusicListFragment) }
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            shown(host, R.id.playlist_music_list).containsAll(listOf(activity.getString(R.string.label_your_favorites), "Bassline Theory"))
        })

        // A list of playlists; a tap on one opens its songs, and a tap on a song makes it the draft's music.
        host.navController.navigate(R.id.musicListExpandPlaylistListFragment, bundleOf(
            "discoveryMusicType" to Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST,
            "playlists" to arrayOf(MDPlaylist(id = "chill", displayName = "Chill Vibes")), "title" to "Playlists"))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            shown(host, R.id.recycler_view).containsAll(listOf("Playlists", "Chill Vibes"))
        })
        AuthScreens.click(row(host, R.id.recycler_view, "Chill Vibes"))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            shown(host, R.id.playlist_music_list).containsAll(listOf("Chill Vibes", "Lo-Fi Homework", "Slow Motion Summer"))
        })
        AuthScreens.click(row(host, R.id.playlist_music_list, "Lo-Fi Homework").findViewById(R.id.song_info_container))
        assertTrue(AppLaunch.waitFor { ucc().selectedMusic().map { it.id } == listOf("m010") })
        assertEquals("Chill Vibes", ucc().metadata().discoveryMusicListName)

        // All the songs of a section (the trending playlist).
        host.navController.navigate(R.id.musicListExpandFeaturedFragment, bundleOf("playListId" to "trending", "title" to "Trending"))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            shown(host, R.id.playlist_music_list).containsAll(listOf("Trending", "Neon Rain"))
        })

        // An album's songs on the device, as the device-music tab opens them.
        host.navController.navigate(SelectMusicDirections.actionToMediaList(
            arrayOf(Media(_id = "local-1", _title = "Kitchen Song")), "Home Album"))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            shown(host, R.id.recycler_view).containsAll(listOf("Home Album", "Kitchen Song"))
        })

        // The device's music tab, shown in the picker's activity: its search bar, category button and list.
        val deviceMusic = UserMusicFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, deviceMusic).commitNow()
        val view = deviceMusic.requireView()
        for (id in listOf(R.id.search_view, R.id.category_button, R.id.list_music)) {
            assertTrue(view.findViewById<View>(id) != null)
        }
    }

    /** The row of the shown destination's list [listId] that shows [text]. */
    private fun row(host: NavHostFragment, listId: Int, text: String): View {
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(listId)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in AppLaunch.texts(it) }
    }

    /** The texts of the shown destination once its list [listId] has rows. */
    private fun shown(host: NavHostFragment, listId: Int): List<String> {
        val view = host.childFragmentManager.primaryNavigationFragment?.view ?: return emptyList()
        val list = view.findViewById<RecyclerView>(listId) ?: return emptyList()
        return if (list.childCount > 0) AppLaunch.texts(view) else emptyList()
    }
}
