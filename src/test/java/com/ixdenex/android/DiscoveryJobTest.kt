package com.ixdenex.android

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import stubserver.ServerState

/** The Discover tab, opened from the bottom bar, shows the hashtags of the videos the server has and searches. */
@RunWith(AppTestRunner::class)
class DiscoveryJobTest {

    @Test
    fun discoverTabShowsAHashtagPostedToTheServer() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"tidewatcher","email":"tide@watch.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","caption":"sunset #pierlife"}""", key)

        val root = discoverTab()

        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "pierlife" in it } })
    }

    /** With no banners on the server, the tab opens without a carousel and still shows the videos' hashtags. */
    @Test
    fun discoverTabWithoutBannersShowsItsOtherContent() {
        val banners = ServerState.setBanners(AppLaunch.server, JsonArray())
        try {
            val key = AppLaunch.api("POST", "user/register/",
                """{"username":"quaykeeper","email":"quay@keep.example","password":"secret12"}""").getString("key")
            val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
            AppLaunch.api("POST", "video/ixdenex_clips/",
                """{"video":"${base}media/quay.mp4","image":"${base}media/quay.jpg","caption":"dusk #quaylights"}""", key)

            val root = discoverTab()

            assertTrue("texts: ${AppLaunch.texts(root)}",
                AppLaunch.waitFor { AppLaunch.texts(root).any { "quaylights" in it } })
        } finally {
            ServerState.setBanners(AppLaunch.server, banners)
        }
    }

    /** The tab's search bar opens the search screen; a typed word lists the users whose name holds it. */
    @Test
    fun searchBarFindsAUser() {
        AppLaunch.api("POST", "user/register/", """{"username":"reefdiver","email":"reef@dive.example","password":"secret12"}""")
        val root = discoverTab()
        assertTrue(AppLaunch.waitFor { root.findViewById<View?>(R.id.view_search_bar)?.isShown == true })
        AuthScreens.click(root.findViewById(R.id.view_search_bar))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { root.findViewById<View?>(R.id.search_bar)?.isShown == true })

        root.findViewById<IxdenexSearchView>(R.id.search_bar).getSearchField().setText("reefd")
        // the search runs once the typing pauses (half a second of the app's clock)
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            AppLaunch.texts(root).any { "reefdiver" in it }
        })
    }

    /** The Discover tab of the main screen, opened from the launcher through the bottom bar. */
    private fun discoverTab(): View {
        val root = AppLaunch.fromLauncher().window.decorView
        assertTrue(AppLaunch.waitFor { find(root) { it is BottomNavigationView } != null })
        val bar = find(root) { it is BottomNavigationView } as BottomNavigationView
        root.findViewById<View>(bar.menu.getItem(1).itemId).performClick()
        return root
    }

    private fun find(v: View, test: (View) -> Boolean): View? = when {
        test(v) -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), test) }.firstOrNull()
        else -> null
    }
}
