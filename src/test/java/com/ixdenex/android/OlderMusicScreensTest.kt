package com.ixdenex.android

import android.Manifest
import android.provider.MediaStore
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.selectmusic.local.MyMusicFragment
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicFragment
import com.ixdenex.android.app.ui.screen.selectmusic.main.MainMusicFragment
import com.ixdenex.android.app.ui.screen.selectmusic.main.SelectMusicDirections
import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.Media
import navdirections.MusicDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older View-based music picker (nav_select_music), which no activity holds: shown in the music picker's
 * activity, it starts at its tab host (song discovery, the device's music), whose See all opens the user's
 * favourites; the other list screens are reached through their own directions, each listing what the stand-in
 * server (or the caller) gives it; a song tapped in a playlist becomes the draft's music. The older local-music
 * screen (MyMusicFragment) lists the device's songs; a tap picks one.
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

        // The graph starts at the tab host: its two tabs, the discovery tab showing the server's playlists, artists
        // and the user's favourite song.
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.navController.setGraph(R.navigation.nav_select_music)
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            host.childFragmentManager.primaryNavigationFragment is MainMusicFragment && AppLaunch.texts(root).containsAll(listOf(
                activity.getString(R.string.label_explore), activity.getString(R.string.label_my_music),
                "Chill Vibes", "Kairo Vale", "Lo-Fi Library", "Bassline Theory"))
        })

        // The favourites' See all: the user's favourites, read from the server.
        AuthScreens.click(root.findViewById(R.id.favourite_see_all))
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

        // Back at the tab host, its second tab: the device's music, with its search bar, category button and list.
        host.navController.popBackStack(R.id.mainMusicFragment, false)
        assertTrue(AppLaunch.waitFor { host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<View>(R.id.tab_layout) != null })
        val tabs = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(1)!!.select()
        assertTrue(AppLaunch.waitFor {
            val deviceMusic = host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
                .firstOrNull { it is UserMusicFragment && it.isResumed }?.view
            deviceMusic != null && listOf(R.id.search_view, R.id.category_button, R.id.list_music).all { deviceMusic.findViewById<View>(it) != null }
        })
    }

    @Test
    fun olderDeviceMusicScreenListsTheDevicesSongs() {
        // The device's songs, as LocalMusicJobTest sets them up.
        Robolectric.setupContentProvider(LocalMusicJobTest.MediaStoreAudio::class.java, MediaStore.AUTHORITY)
        LocalMusicJobTest.addSong("Harbour Lights", "Mira Vale", "Tides", seconds = 3)
        LocalMusicJobTest.addSong("Autumn Letters", "The Paper Boats", "Leaves", seconds = 2)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val activity = SelectMusicJobTest.openPicker()

        val screen = MyMusicFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        assertTrue("texts: ${screen.view?.let { AppLaunch.texts(it) }}", AppLaunch.waitFor {
            screen.musicList.childCount > 0 && AppLaunch.texts(screen.requireView())
                .containsAll(listOf("Harbour Lights", "Mira Vale", "Autumn Letters", "The Paper Boats"))
        })

        // A tap on a song picks it (its row shows it picked) and starts its preview.
        val rows = { (0 until screen.musicList.childCount).map { screen.musicList.getChildAt(it) } }
        rows().first { "Harbour Lights" in AppLaunch.texts(it) }.performClick()
        assertTrue(AppLaunch.waitFor { rows().filter { it.isSelected }.map { AppLaunch.texts(it) } == listOf(listOf("Harbour Lights", "Mira Vale")) })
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
