/*
 * Registers a user through the server's API, posts two clips as that user, then adds
 * UserFeedFragment to a SharedFragmentsMainActivity built by Robolectric and waits until its video
 * list holds both clips. The fragment is given only its arguments bundle and gets the clips from
 * the server, so both posts must finish before it is added.
 */
package com.ixdenex.android

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.feed.user.UserFeedFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The older (ButterKnife/MVP) user feed screen, which nothing in the app opens: shown, with the
 * arguments it reads, in the app's shared-fragments screen, it lists a user's videos from the
 * stand-in server.
 */
@RunWith(AppTestRunner::class)
class OlderUserFeedScreenTest {

    @Test
    fun listsTheUsersVideos() {
        // The base URL ends at the API root, and removing its trailing "v1/" leaves the server
        // root that the media paths are given under.
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        // The "key" of the register response is the owner's token, passed as the last argument of
        // each post so both clips belong to tidepipit.
        val owner = AppLaunch.api("POST", "user/register/",
            """{"username":"tidepipit","email":"pipit@tide.example","password":"secret12"}""").getString("key")
        for (caption in listOf("gulls over the weir", "mist on the estuary")) {
            AppLaunch.api("POST", "video/ixdenex_clips/",
                """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","preview":"${base}media/pier.gif",""" +
                    """"caption":"$caption"}""", owner)
        }

        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
        val feed = UserFeedFragment().apply {
            arguments = Bundle().apply {
                putString("username", "tidepipit")
                putInt("request_id", 7)
            }
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.list_video_feed)

        // The count must reach exactly two, one item for each posted clip.
        assertTrue(AppLaunch.waitFor { list.adapter?.itemCount == 2 })
        assertTrue("texts: ${AppLaunch.texts(list)}", AppLaunch.waitFor { AppLaunch.texts(list).contains("mist on the estuary") })
    }
}
