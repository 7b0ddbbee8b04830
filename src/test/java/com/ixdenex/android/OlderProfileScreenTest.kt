package com.ixdenex.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.profile.ProfileFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The older (ButterKnife/MVP) profile screen, which nothing in the app opens but other older
 * screens (comments, the older feeds): hosted, with the arguments it reads, as the start
 * destination of a graph in the app's shared-fragments screen, it shows a registered user's
 * profile and videos from the stand-in server.
 */
@RunWith(AppTestRunner::class)
class OlderProfileScreenTest {

    private fun show(arguments: Bundle): ProfileFragment {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
        host.findViewById<View>(R.id.nav_host_fragment).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val nav = host.getNavController()
        nav.setGraph(nav.createGraph(startDestination = "screen") { fragment<ProfileFragment>("screen") }, arguments)
        var shown: ProfileFragment? = null
        assertTrue(AppLaunch.waitFor {
            val navHost = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            shown = navHost.childFragmentManager.primaryNavigationFragment as? ProfileFragment
            shown?.view != null
        })
        return shown!!
    }

    @Test
    fun showsAnotherUsersProfileAndVideos() {
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        val owner = AppLaunch.api("POST", "user/register/",
            """{"username":"marshwren","email":"wren@marsh.example","password":"secret12"}""").getString("key")
        val fan = AppLaunch.api("POST", "user/register/",
            """{"username":"dunehare","email":"hare@dune.example","password":"secret12"}""").getString("key")
        AppLaunch.api("POST", "user/follow/marshwren/", "{}", token = fan)
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","preview":"${base}media/pier.gif",""" +
                """"caption":"reeds at dawn"}""", owner)

        val screen = show(Bundle().apply {
            putString("username", "marshwren")
            putString("source", "comments")
        }).requireView()

        assertTrue("texts: ${AppLaunch.texts(screen)}", AppLaunch.waitFor { AppLaunch.texts(screen).contains("marshwren") })
        assertEquals("1", screen.findViewById<TextView>(R.id.value_followers).text.toString())
        assertEquals("0", screen.findViewById<TextView>(R.id.value_following).text.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.value_lomotifs).text.toString())
        // another user's profile opens on its videos, one here
        val grid = screen.findViewById<RecyclerView>(R.id.grid_lomotifs)
        assertTrue(AppLaunch.waitFor { grid.adapter?.itemCount == 1 })
    }
}
