/*
 * Runs two follow scenarios against the test server on a running MainLandingActivity: a follow
 * push delivered through the messaging service and its notification's tap, and following then
 * unfollowing from another user's following list. Each test first registers users and sets up
 * follows through the API. It then signs in with the first key, starts from the launcher, and
 * waits both for the nav host fragment and for UserAuth to hold the fetched user, so the screens
 * reached afterwards see a signed-in profile. The second test also reads the follow state back
 * from the server, not only from the UI.
 */
package com.ixdenex.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.firebase.messaging.RemoteMessage
import com.ixdenex.android.app.model.analytics.IxdenexFirebaseMessagingService
import androidx.navigation.fragment.NavHostFragment
import app.base.Directions
import com.ixdenex.android.app.util.UserAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A "started following you" push, tapped, opens the user's follower list with the server's followers. */
@RunWith(AppTestRunner::class)
class FollowListJobTest {

    @Test
    fun followPushOpensTheFollowerListFromTheServer() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"lenawood","email":"lena@wood.example","password":"secret12"}""").getString("key")
        val fox = AppLaunch.api("POST", "user/register/",
            """{"username":"riverfox","email":"fox@river.example","password":"secret12"}""").getString("key")
        // The second user follows the first, so the follower list the push opens has an entry to
        // show.
        AppLaunch.api("POST", "user/follow/lenawood/", "{}", token = fox)
        AuthScreens.signIn(key)
        val running = AppLaunch.fromLauncher() as FragmentActivity
        AppLaunch.waitFor { running.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) != null }
        AppLaunch.waitFor { UserAuth.getUser() != null } // the start fetches the signed-in user's profile

        // The message as RemoteMessage reads it from a bundle: the gcm.n keys carry the
        // notification's title and body, and source, verb and object are plain data entries.
        val push = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Ixdenex")
            putString("gcm.n.body", "riverfox started following you.")
            putString("source", "social")
            putString("verb", "follow")
            putString("object", "user:riverfox")
        }
        // Delivers the message by calling onMessageReceived on a service that Robolectric built
        // and created; the service is expected to post a notification.
        Robolectric.buildService(IxdenexFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        val nm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The newest posted notification's content intent is unwrapped through its shadow to get
        // the intent a tap would send.
        val tap = shadowOf(nm.allNotifications.last().contentIntent).savedIntent

        // MainLandingActivity is singleTask: the tap reaches the running one through onNewIntent.
        assertEquals(running.javaClass.name, tap.component!!.className)
        // onNewIntent is protected on Activity, so it is reached by reflection with setAccessible
        // before the tap's intent is passed in.
        android.app.Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(running, tap)
        val root = running.window.decorView
        // Both names appear once the list has loaded: the list owner's name and the follower the
        // server returns.
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            AppLaunch.texts(root).let { "lenawood" in it && "riverfox" in it }
        })
    }

    /**
     * Another user's following list (their profile's following count): the signed-in user follows someone from it, and
     * the row's "Following" button then asks to unfollow them; confirming unfollows them on the server.
     */
    @Test
    fun followingButtonInAFollowingListUnfollowsAfterConfirming() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"mayaoak","email":"maya@oak.example","password":"secret12"}""").getString("key")
        AppLaunch.api("POST", "user/register/", """{"username":"tomreed","email":"tom@reed.example","password":"secret12"}""")
        val sofia = AppLaunch.api("POST", "user/register/",
            """{"username":"sofiaelm","email":"sofia@elm.example","password":"secret12"}""").getString("key")
        // The third user follows the second, so the third user's following list holds a user the
        // signed-in user does not follow yet.
        AppLaunch.api("POST", "user/follow/tomreed/", "{}", token = sofia)
        AuthScreens.signIn(key)
        val running = AppLaunch.fromLauncher() as FragmentActivity
        AppLaunch.waitFor { running.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) != null }
        AppLaunch.waitFor { UserAuth.getUser() != null }
        val host = running.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        // Goes straight to the third user's profile through the nav controller rather than by
        // tapping through screens.
        host.navController.navigate(Directions.toUserProfile("sofiaelm"))
        val root = running.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { "sofiaelm" in AppLaunch.texts(root) })
        // The following count label belongs to the profile fragment that is the nav host's primary
        // navigation fragment; tapping it opens that user's following list.
        AuthScreens.click(host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(R.id.label_following))

        // Finds a shown row button by its current label. The same view id reads Follow before
        // following and Following after, so the label tells the two states apart.
        val button = { label: Int -> AuthScreens.views(root).firstOrNull { it.id == R.id.action_user_button && it.isShown &&
            (it as TextView).text.toString() == running.getString(label) } }
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { "tomreed" in AppLaunch.texts(root) && button(R.string.label_follow_cap) != null })
        AuthScreens.click(button(R.string.label_follow_cap)!!)
        // Following is confirmed on the server when the signed-in user's name shows up in the
        // followed user's followers response.
        assertTrue(AppLaunch.waitFor { followersOfTom().contains("mayaoak") })
        assertTrue(AppLaunch.waitFor { button(R.string.label_following_cap) != null })

        // Tapping Following does not unfollow at once: it opens a confirmation dialog, and only
        // that dialog's primary action unfollows.
        AuthScreens.click(button(R.string.label_following_cap)!!)
        assertTrue("no unfollow dialog", AppLaunch.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        AuthScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_action_primary))
        assertTrue(AppLaunch.waitFor { !followersOfTom().contains("mayaoak") })
    }

    /**
     * The whole followers response as a string, requested without a token argument; the contains
     * checks match the username anywhere in that JSON.
     */
    private fun followersOfTom() = AppLaunch.api("GET", "user/followers/tomreed/").toString()
}
