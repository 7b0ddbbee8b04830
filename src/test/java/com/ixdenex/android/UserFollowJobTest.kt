/*
 * Registers two users, signs in as one, navigates the main activity's nav host to the other's
 * profile, and then toggles the profile's follow button twice. After each tap the test waits until
 * the server's follower list for that profile gains or loses the signed-in user.
 */
package com.ixdenex.android

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.base.Directions
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Another user's profile, opened through the app's own direction, shows its follow button, which follows and unfollows that user on the server. */
@RunWith(AppTestRunner::class)
class UserFollowJobTest {

    @Test
    fun followButtonOnAnotherProfileFollowsAndUnfollowsThatUser() {
        // Only the account is needed here, so the response is ignored.
        AppLaunch.api("POST", "user/register/", """{"username":"riverfox","email":"fox@river.example","password":"secret12"}""")
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"lenawood","email":"lena@wood.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)

        val shown = AppLaunch.fromLauncher() as FragmentActivity
        AppLaunch.waitFor { shown.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) != null }
        val host = shown.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        host.navController.navigate(Directions.toUserProfile("riverfox"))
        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { AppLaunch.texts(root).any { it == "riverfox" } })

        // The primary navigation fragment is the profile now on screen, so the button is looked up
        // in that view and not anywhere in the window.
        val follow = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<TextView>(R.id.action_user)
        assertTrue(follow.isShown)
        AuthScreens.click(follow)
        assertTrue(AppLaunch.waitFor { followers().contains("lenawood") })

        // The second tap waits until the label reads "Following", so it acts on the followed
        // state.
        assertTrue(AppLaunch.waitFor { follow.text == shown.getString(R.string.label_following_cap) })
        AuthScreens.click(follow)
        assertTrue(AppLaunch.waitFor { !followers().contains("lenawood") })
    }

    /**
     * The whole response becomes one string, so contains checks for a substring; any name
     * containing "lenawood" would match too.
     */
    private fun followers() = AppLaunch.api("GET", "user/followers/riverfox/").toString()
}
