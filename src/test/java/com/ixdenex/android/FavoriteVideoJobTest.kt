package com.ixdenex.android

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.app.ui.screen.profile.favorite.lomotifs.FavoriteLomotifsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A signed-in user favourites the feed's video from its more sheet; the video then shows in the favourites tab of the
 * user's own profile, and "Remove from favorite" on it (opened from there) takes it back.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class FavoriteVideoJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun favouritedVideoShowsInTheProfileFavouritesAndCanBeRemoved() {
        val videoId = VerifyEmailJobTest.postVideo("pierwalker", "sunset at the pier").first
        val key = VerifyEmailJobTest.signInVerified("mayaverde")

        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapShareSheetOption(main, main.getString(R.string.label_add_to_favorite))
        assertTrue(AppLaunch.waitFor { favorites(key) == listOf(videoId) })
        assertTrue(AppLaunch.waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.message_added_favorite) })

        // the Profile tab, then its favourites tab (the last one of the own profile's four)
        main.findViewById<View>(R.id.nav_user_profile).performClick()
        val root = main.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            AuthScreens.views(root).any { it.id == R.id.tab_content && it is TabLayout && it.tabCount == 4 }
        })
        val tabs = AuthScreens.views(root).first { it.id == R.id.tab_content } as TabLayout
        tabs.getTabAt(3)!!.view.performClick()

        // its videos tab lists the favourited video
        var grid: RecyclerView? = null
        assertTrue("no favourited video shown", AppLaunch.waitFor {
            grid = fragments(main as FragmentActivity).filterIsInstance<FavoriteLomotifsFragment>().firstOrNull()
                ?.view?.findViewById(R.id.grid_content)
            grid?.isShown == true && grid!!.childCount == 1
        })
        assertEquals(1, grid!!.adapter!!.itemCount)

        // opened from there, the video is the favourite: its more sheet offers to remove it
        AuthScreens.click(grid!!.getChildAt(0))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { "sunset at the pier" in AppLaunch.texts(root) })
        VerifyEmailJobTest.tapShareSheetOption(main, main.getString(R.string.label_remove_from_favorite))
        assertTrue(AppLaunch.waitFor { favorites(key).isEmpty() })
        assertTrue(AppLaunch.waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.message_removed_favorite) })
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return activity.supportFragmentManager.fragments.flatMap { all(it) }
    }

    /** The ids of the user's favourite videos, as the server has them. */
    private fun favorites(key: String): List<String> {
        val page = AppLaunch.api("GET", "feed/user/lomotifs/favorites/", token = key).getJSONArray("results")
        return (0 until page.length()).map { page.getJSONObject(it).getString("id") }
    }
}
