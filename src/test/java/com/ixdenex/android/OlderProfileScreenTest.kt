/*
 * Runs the older profile fragment inside the shared-fragments activity under Robolectric and
 * checks it against data set up beforehand: accounts, a follow and a posted clip created over
 * AppLaunch.api, or a draft saved to the projects folder. Each case builds the host, adds a
 * ProfileFragment to android.R.id.content with commitNow, then polls texts and lists with
 * AppLaunch.waitFor, because the profile fills in after the fragment is attached. The first case
 * names a user in its arguments. The other two pass only the "parent" flag and look at the
 * viewer's own profile, once with no drafts and once with one saved draft that the case deletes
 * afterwards.
 */
package com.ixdenex.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.profile.ProfileFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import com.ixdenex.android.app.ui.screen.userlist.follow.MainUserListFragment
import com.ixdenex.android.data.project.ProjectStore
import com.ixdenex.android.model.IxdenexClip
import com.ixdenex.android.model.IxdenexProject
import com.ixdenex.android.model.IxdenexVideo
import com.ixdenex.android.util.AppSettings
import com.ixdenex.android.view.ui.video.VideoFeedActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The older (ButterKnife/MVP) profile screen, which nothing in the app opens but other older
 * screens (comments, the older feeds): shown, with the arguments it reads, in the app's
 * shared-fragments screen (it opens the screens it leads to in place of itself), it shows a
 * registered user's profile and videos from the stand-in server.
 */
@RunWith(AppTestRunner::class)
class OlderProfileScreenTest {

    @Test
    fun showsAnotherUsersProfileAndVideos() {
        // The base URL ends in v1/. Stripping that suffix gives the server root under which media
        // paths are built, so a base of …/v1/ yields …/media/pier.mp4.
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        // Registers the profile's owner and keeps the token from the response's "key" field; the
        // owner's clip is posted with it below.
        val owner = AppLaunch.api("POST", "user/register/",
            """{"username":"marshwren","email":"wren@marsh.example","password":"secret12"}""").getString("key")
        // A second account whose follow gives the owner exactly one follower, the "1" asserted
        // under value_followers.
        val fan = AppLaunch.api("POST", "user/register/",
            """{"username":"dunehare","email":"hare@dune.example","password":"secret12"}""").getString("key")
        // Only the fan follows the owner and the owner follows nobody, which gives the 1 and 0
        // asserted on the counters.
        AppLaunch.api("POST", "user/follow/marshwren/", "{}", token = fan)
        // One clip posted as the owner gives a video count of 1 and a grid of one row. Its caption
        // is read back later from the intent that opens the feed.
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","preview":"${base}media/pier.gif",""" +
                """"caption":"reeds at dawn"}""", owner)

        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        // setup() takes the host through create, start and resume, so it can take the fragment at
        // once.
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
        // "username" picks whose profile is shown. "source" is passed as "comments", one of the
        // older screens that open this profile.
        val profile = ProfileFragment().apply {
            arguments = Bundle().apply {
                putString("username", "marshwren")
                putString("source", "comments")
            }
        }
        // commitNow attaches the fragment synchronously, so requireView on the next line has a
        // view to return.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        val screen = profile.requireView()

        // The failure message lists every text on screen, which shows what loaded when the
        // username never appeared.
        assertTrue("texts: ${AppLaunch.texts(screen)}", AppLaunch.waitFor { AppLaunch.texts(screen).contains("marshwren") })
        // These counter values follow from the setup above: one follower, no one followed, one
        // video.
        assertEquals("1", screen.findViewById<TextView>(R.id.value_followers).text.toString())
        assertEquals("0", screen.findViewById<TextView>(R.id.value_following).text.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.value_lomotifs).text.toString())
        // another user's profile opens on its videos, one here
        val grid = screen.findViewById<RecyclerView>(R.id.grid_lomotifs)
        // Both the adapter count and the laid-out child count must be 1, so getChildAt(0) below
        // returns a real row to click.
        assertTrue(AppLaunch.waitFor { grid.adapter?.itemCount == 1 && grid.childCount == 1 })
        // a video opens in the video feed
        grid.getChildAt(0).performClick()
        // nextStartedActivity removes and returns the intent that the click started on the host.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(VideoFeedActivity_::class.java.name, started.component?.className)
        // The video is expected as a Serializable extra under "video". The cast throws if anything
        // else is stored there.
        assertEquals("reeds at dawn", (started.getSerializableExtra("video") as IxdenexVideo).caption)

        // the follower count opens the user's follow lists, on the followers
        screen.findViewById<View>(R.id.value_followers).performClick()
        // The follow list takes the profile's place in android.R.id.content. The as? cast yields
        // null while the profile is still there, so the poll keeps going until the list shows the
        // fan, the only follower.
        assertTrue(AppLaunch.waitFor {
            val list = host.supportFragmentManager.findFragmentById(android.R.id.content) as? MainUserListFragment
            list?.view != null && AppLaunch.texts(list.requireView()).contains("dunehare")
        })
    }

    @Test
    fun ownProfileSignedOutOffersTheLogIn() {
        // AppLaunch.server is only read here, before the host starts, as in the other cases;
        // nothing below uses its value.
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
        // With "parent" true and no username, the screen shows the viewer's own profile, and no
        // one has signed in.
        val profile = ProfileFragment().apply { arguments = Bundle().apply { putBoolean("parent", true) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        val screen = profile.requireView()

        val logIn = host.getString(R.string.label_social_action)
        // The log-in offer and the no-project message must both be on screen in the same poll.
        assertTrue("texts: ${AppLaunch.texts(screen)}", AppLaunch.waitFor {
            AppLaunch.texts(screen).containsAll(listOf(logIn, host.getString(R.string.message_error_no_project)))
        })
    }

    @Test
    fun ownProfileListsADraftWhoseClipIsOnlyOnTheServer() {
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        // One video clip whose source is the API and whose URL points at the server, so no local
        // file backs it. Its actual duration (5000) is longer than its assigned one (3000).
        val draft = IxdenexProject().apply {
            setId("draft-server-clip")
            getClips().add(IxdenexClip().apply {
                setId("clip-1")
                setType(IxdenexClip.Type.VIDEO)
                setSource(IxdenexClip.Source.IXDENEX_API)
                setOriginalUrl("${base}media/pier.mp4")
                setActualDuration(5000f)
                setAssignedDuration(3000f)
            })
        }
        // The store writes the draft into the projects directory. The file named by the draft id
        // is then used to check the draft was kept and to clean up.
        ProjectStore(AppSettings.getInstance().projectDirectory).save(draft)
        val saved = File(AppSettings.getInstance().projectDirectory, "draft-server-clip")

        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
            val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
            val profile = ProfileFragment().apply { arguments = Bundle().apply { putBoolean("parent", true) } }
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
            val screen = profile.requireView()

            // the draft's clip has no local file, but it is on the server: the draft stays listed and saved
            assertTrue("texts: ${AppLaunch.texts(screen)}", AppLaunch.waitFor {
                val grid = screen.findViewById<RecyclerView>(R.id.grid_project)
                grid?.adapter?.itemCount == 1 && grid.childCount == 1
            })
            // With the draft listed, the empty-projects message must not appear.
            assertFalse(AppLaunch.texts(screen).contains(host.getString(R.string.message_error_no_project)))
            // Loading the list must not delete the draft whose clip has no local file.
            assertTrue(saved.exists())
        } finally {
            saved.delete() // the projects folder outlives the case; the signed-out case expects none
        }
    }
}
