package com.ixdenex.android

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The Discover tab, opened from the bottom bar, shows the hashtags of the videos the server has. */
@RunWith(AppTestRunner::class)
class DiscoveryJobTest {

    @Test
    fun discoverTabShowsAHashtagPostedToTheServer() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"tidewatcher","email":"tide@watch.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","caption":"sunset #pierlife"}""", key)

        val shown = AppLaunch.fromLauncher()
        val root = shown.window.decorView
        val bar = find(root) { it is BottomNavigationView } as BottomNavigationView
        root.findViewById<View>(bar.menu.getItem(1).itemId).performClick()

        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "pierlife" in it } })
    }

    private fun find(v: View, test: (View) -> Boolean): View? = when {
        test(v) -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), test) }.firstOrNull()
        else -> null
    }
}
