package com.ixdenex.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView
import com.ixdenex.android.app.ui.screen.feed.userlomotif.UserIxdenexFragment
import com.ixdenex.android.app.ui.screen.profile.ProfileFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The older one-video screen of a user (UserIxdenexFragment), which nothing in the app opens but
 * other older screens: shown with the arguments it reads in the app's shared-fragments screen, it
 * loads the video from the stand-in server into its video view, a signed-in viewer's like is sent
 * and shown, and the owner's picture opens the owner's profile.
 */
@RunWith(AppTestRunner::class)
class OlderUserIxdenexScreenTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun showsTheVideoAndSendsTheLike() {
        val (id, _) = VerifyEmailJobTest.postVideo("tidepoolwren", "kelp at low tide")
        val fan = AppLaunch.api("POST", "user/register/",
            """{"username":"shoalfinch","email":"finch@shoal.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(fan)

        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
        val fragment = UserIxdenexFragment().apply {
            arguments = Bundle().apply {
                putString("username", "tidepoolwren")
                putString("video_id", id)
                putString("source", "Profile Feed")
            }
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val screen = fragment.requireView()
        val videoView = screen.findViewById<LMFullscreenVideoView>(R.id.video_user_ixdenex)

        assertTrue(AppLaunch.waitFor { videoView.getVideo()?.info?.id == id })
        assertEquals("tidepoolwren", screen.findViewById<TextView>(R.id.label_screen_title).text.toString())
        assertEquals("kelp at low tide", videoView.findViewById<TextView>(R.id.label_caption).text.toString())

        videoView.findViewById<View>(R.id.icon_like).performClick()
        assertTrue(AppLaunch.waitFor { AppLaunch.api("GET", "video/ixdenex/$id/", token = fan).getBoolean("is_liked") })
        assertEquals("1", videoView.findViewById<TextView>(R.id.label_like_count).text.toString())

        // the owner's picture opens the owner's profile in place of the screen
        videoView.findViewById<View>(R.id.image_user_profile).performClick()
        assertTrue(AppLaunch.waitFor {
            val profile = host.supportFragmentManager.findFragmentById(android.R.id.content) as? ProfileFragment
            profile?.view != null && AppLaunch.texts(profile.requireView()).contains("tidepoolwren")
        })
    }
}
