package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.model.pojo.Video
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity_
import com.ixdenex.android.app.view.ui.CommentsActivity_
import com.ixdenex.android.app.view.ui.HomeFragment
import com.ixdenex.android.app.view.ui.LMLandingActivity_
import com.ixdenex.android.app.view.ui.ProfileActivity_
import com.ixdenex.android.view.LMTestActivity
import com.ixdenex.android.view.ui.video.VideoFeedActivity_
import com.ixdenex.android.view.ui.video.VideoFeedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy view.ui.video screens (part fv), started by explicit intent as Android starts a
 * declared activity: one user's video opened by a link (user name and video id), the landing
 * pager whose first page is the featured/following video feed (its home page's start button), and
 * the test screen with the same pager.
 */
@RunWith(AppTestRunner::class)
class LegacyVideoScreensTest {

    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun assertViews(root: View, vararg ids: Int) {
        for (id in ids) assertNotNull("view ${root.resources.getResourceEntryName(id)}", root.findViewById<View>(id))
    }

    /** A user who posted two videos, as the app's upload posts them; the id of the first. */
    private fun postedVideo(username: String): String {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"$username","email":"$username@walk.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        val first = AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","caption":"sunset at the pier"}""", key)
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/dock.mp4","image":"${base}media/dock.jpg","caption":"the dock"}""", key)
        return first.getString("id")
    }

    @Test
    fun videoLinkShowsThatVideoOfItsUser() {
        AppLaunch.server
        val username = "pierwalker"
        val videoId = postedVideo(username)

        val screen = start(VideoFeedActivity_::class.java) {
            putExtra("user_name", username)
            putExtra("video_id", videoId)
        }
        assertTrue(AppLaunch.waitFor { screen.videoFragment?.view != null })
        val page = screen.videoFragment!!.requireView()
        assertViews(page, R.id.label_screen_title, R.id.list_feed, R.id.panel_load_error, R.id.icon_action_back, R.id.icon_action_retry)
        assertEquals(username, page.findViewById<TextView>(R.id.label_screen_title).text.toString())
        // the presenter finds the video among the user's videos and the list shows it alone
        val list = page.findViewById<RecyclerView>(R.id.list_feed)
        assertTrue(AppLaunch.waitFor { (list.adapter?.itemCount ?: 0) == 1 })
        assertEquals(View.GONE, page.findViewById<View>(R.id.panel_load_error).visibility)
        // the video's cell: its owner's name opens the owner's profile, its comment icon the video's comments
        assertTrue(AppLaunch.waitFor { list.childCount > 0 })
        val cell = list.getChildAt(0)
        assertEquals(username, cell.findViewById<TextView>(R.id.label_name).text.toString())
        cell.findViewById<View>(R.id.label_name).performClick()
        val profile = shadowOf(screen).nextStartedActivity
        assertEquals(ProfileActivity_::class.java.name, profile.component!!.className)
        cell.findViewById<View>(R.id.icon_comment).performClick()
        val comments = shadowOf(screen).nextStartedActivity
        assertEquals(CommentsActivity_::class.java.name, comments.component!!.className)
        assertEquals(videoId, (comments.getSerializableExtra("video") as Video).id)
        // back leaves the screen
        page.findViewById<View>(R.id.icon_action_back).performClick()
        assertTrue(AppLaunch.waitFor { screen.isFinishing })
    }

    @Test
    fun landingShowsTheVideoFeedPageWithTheFeaturedFeed() {
        AppLaunch.server
        postedVideo("dockwalker")
        val screen = start(LMLandingActivity_::class.java) { putExtra("open_page", 0) }
        assertViews(screen.window.decorView, R.id.pager_main)
        screen.pager.setCurrentItem(0, false)
        assertTrue("pages: ${screen.supportFragmentManager.fragments}",
            AppLaunch.waitFor { screen.supportFragmentManager.fragments.any { it is VideoFeedFragment && it.view != null } })
        val feed = screen.supportFragmentManager.fragments.first { it is VideoFeedFragment }.requireView()
        assertViews(feed, R.id.tab_1, R.id.tab_2, R.id.feed_pager, R.id.panel_tab, R.id.icon_action_home)
        // the Featured tab loads the server's featured videos into its list
        feed.findViewById<View>(R.id.tab_1).performClick()
        assertTrue(AppLaunch.waitFor {
            val lists = mutableListOf<RecyclerView>()
            fun find(v: View) { if (v is RecyclerView) lists.add(v) else if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i)) }
            find(feed)
            lists.any { (it.adapter?.itemCount ?: 0) > 0 }
        })
        // signed out, the Following tab asks to log in instead of loading
        feed.findViewById<View>(R.id.tab_2).performClick()
        // (each feed page has its own panel: the Following page's is the one shown)
        assertTrue("texts: ${AppLaunch.texts(feed)}", AppLaunch.waitFor {
            screen.getString(R.string.message_following_feed_offline) in AppLaunch.texts(feed)
        })
        // the home page's start button opens the app's clip selection
        val home = screen.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        home.findViewById<View>(R.id.action_start).performClick()
        assertTrue(AppLaunch.waitFor { shadowOf(screen).peekNextStartedActivity() != null })
        assertEquals(SelectVideoActivity_::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun testScreenShowsTheLandingPager() {
        val screen = start(LMTestActivity::class.java)
        assertViews(screen.window.decorView, R.id.pager_main)
        assertTrue(AppLaunch.waitFor { screen.supportFragmentManager.fragments.any { it.view != null } })
    }
}
