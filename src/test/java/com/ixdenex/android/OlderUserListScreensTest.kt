/*
 * Shows one list fragment at a time and checks its texts against data posted through the server's
 * API. show builds a SharedFragmentsMainActivity and gives its NavController a one-destination
 * graph that starts at the requested fragment type, with the bundle as that destination's
 * arguments, so the fragment reads them as its own. The shared data is made once by the lazy
 * companion value. Tests that need that data call followingPair before show, so it exists before
 * the screen asks for it.
 */
package com.ixdenex.android

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdenex.android.app.ui.screen.profile.channels.UserChannelsFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import com.ixdenex.android.app.ui.screen.userlist.follow.UserFollowerListFragment
import com.ixdenex.android.app.ui.screen.userlist.follow.UserFollowingListFragment
import com.ixdenex.android.app.ui.screen.userlist.likes.IxdenexLikedUserListFragment
import com.ixdenex.android.app.ui.screen.userlist.likes.IxdenexLikesListFragment
import com.ixdenex.android.domain.entity.social.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.content.Intent

/**
 * The older (MVP) user lists and social screens that nothing in the app opens but other
 * older screens: each hosted, with the arguments it reads, as the start destination of a graph in
 * the app's shared-fragments screen (they navigate through their NavController), showing what the
 * stand-in server holds.
 */
@RunWith(AppTestRunner::class)
class OlderUserListScreensTest {

    /**
     * Returns the fragment once the nav host's primary navigation fragment is of type F and has a
     * view. Because the type is reified, as? F checks the real class.
     */
    private inline fun <reified F : Fragment> show(arguments: Bundle): F {
        // Reads the server property before the host activity is built, and does nothing with the
        // value.
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
        // the holder's nav host wraps its content; a list screen fills the window, as in the app
        host.findViewById<View>(R.id.nav_host_fragment).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val nav = host.getNavController()
        // The graph is built at runtime with the single route "screen" as its start destination,
        // so setGraph shows F at once with the given arguments.
        nav.setGraph(nav.createGraph(startDestination = "screen") { fragment<F>("screen") }, arguments)
        var shown: F? = null
        // waitFor keeps polling while the fragment is missing or has no view yet. Once it returns
        // true, shown is non-null, which the !! below relies on.
        assertTrue(AppLaunch.waitFor {
            val navHost = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            shown = navHost.childFragmentManager.primaryNavigationFragment as? F
            shown?.view != null
        })
        return shown!!
    }

    /**
     * riverfox follows lenawood and likes lenawood's video (lenawood also has a channel), whose id this returns (once: the
     * stand-in server lives as long as the test JVM).
     */
    private fun followingPair(): String = videoId

    companion object {
        /**
         * This runs on the first call to followingPair and the result is kept for the rest of the
         * JVM, so each user is registered only once even though several tests ask for the pair.
         */
        private val videoId: String by lazy {
            val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
            val lena = AppLaunch.api("POST", "user/register/",
                """{"username":"lenawood","email":"lena@wood.example","password":"secret12"}""").getString("key")
            val fox = AppLaunch.api("POST", "user/register/",
                """{"username":"riverfox","email":"fox@river.example","password":"secret12"}""").getString("key")
            // The token argument is riverfox's key, so riverfox is the follower and lenawood is
            // the one followed.
            AppLaunch.api("POST", "user/follow/lenawood/", "{}", token = fox)
            val id = AppLaunch.api("POST", "video/ixdenex_clips/",
                """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","preview":"${base}media/pier.gif",""" +
                    """"caption":"boats on the lake"}""", lena).getString("id")
            // The like is sent with riverfox's key, so riverfox is the user the like lists should
            // show.
            AppLaunch.api("POST", "video/ixdenex/$id/like/", "{}", token = fox)
            AppLaunch.api("POST", "feed/channel/",
                """{"name":"Lake Boats","description":"Boats on the lake","category":"music"}""", lena)
            id
        }
    }

    /**
     * The follow-list screens are given a serialized User under "user", with only its username
     * set.
     */
    private fun userArgs(username: String) = Bundle().apply { putSerializable("user", User(username = username)) }

    /**
     * Polls until every wanted string is among the view's texts, and the failure message carries
     * the texts that were shown.
     */
    private fun showsTexts(view: View, vararg wanted: String) =
        assertTrue("texts: ${AppLaunch.texts(view)}", AppLaunch.waitFor { AppLaunch.texts(view).containsAll(wanted.toList()) })

    @Test
    fun followerListShowsTheUsersFollowers() {
        followingPair()
        val screen = show<UserFollowerListFragment>(userArgs("lenawood")).requireView()
        showsTexts(screen, "riverfox")
    }

    @Test
    fun followingListShowsTheUsersFollowed() {
        followingPair()
        val screen = show<UserFollowingListFragment>(userArgs("riverfox")).requireView()
        showsTexts(screen, "lenawood")
    }

    @Test
    fun followingListOfAUserWhoFollowsNobodySaysSoAndStopsRefreshing() {
        // quietowl is registered here and follows nobody. followingPair is not called, because
        // this screen needs none of its data.
        AppLaunch.api("POST", "user/register/", """{"username":"quietowl","email":"owl@quiet.example","password":"secret12"}""")
        val screen = show<UserFollowingListFragment>(userArgs("quietowl")).requireView()
        // The expected message is the app's own string resource, so the check follows the app's
        // wording.
        showsTexts(screen, screen.context.getString(R.string.message_no_following_others))
        // The refresh indicator must be off once the empty result has been shown.
        assertEquals(false, screen.findViewById<SwipeRefreshLayout>(R.id.refresh_user_list).isRefreshing)
    }

    @Test
    fun likesListShowsWhoLikedTheVideo() {
        val video = followingPair()
        val screen = show<IxdenexLikesListFragment>(Bundle().apply { putString("ixdenex_id", video) }).requireView()
        showsTexts(screen, "riverfox")
    }

    @Test
    fun likedUsersListShowsWhoLikedTheVideo() {
        val video = followingPair()
        val screen = show<IxdenexLikedUserListFragment>(Bundle().apply { putString("ixdenex_id", video) }).requireView()
        showsTexts(screen, "riverfox")
    }

    @Test
    fun userChannelsTabShowsTheUsersChannels() {
        followingPair()
        val screen = show<UserChannelsFragment>(Bundle().apply { putString("username", "lenawood") }).requireView()
        showsTexts(screen, "Lake Boats")
    }
}
