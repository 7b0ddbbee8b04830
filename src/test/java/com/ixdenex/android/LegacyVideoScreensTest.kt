package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.model.pojo.Video
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity_
import com.ixdenex.android.app.view.ui.CommentsActivity_
import com.ixdenex.android.app.view.ui.HomeFragment
import com.ixdenex.android.app.view.ui.LMLandingActivity_
import com.ixdenex.android.app.view.ui.ProfileActivity_
import com.ixdenex.android.model.IxdenexUser
import com.ixdenex.android.network.AuthManager
import com.ixdenex.android.view.LMTestActivity
import com.ixdenex.android.view.ui.video.VideoFeedActivity_
import com.ixdenex.android.view.ui.video.VideoFeedFragment
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The legacy view.ui.video screens, started by explicit intent as Android starts a
 * declared activity: one user's video opened by a link (user name and video id), where like,
 * report and (its owner) delete reach the server; the landing pager whose first page is the
 * featured/following video feed and whose home page's start button opens the clip selection; the
 * test screen with the same pager.
 */
@RunWith(AppTestRunner::class)
class LegacyVideoScreensTest {

    @After
    fun signOut() {
        AuthScreens.signOut()
        AuthManager.setCurrentUser(null)
    }

    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun assertViews(root: View, vararg ids: Int) {
        for (id in ids) assertNotNull("view ${root.resources.getResourceEntryName(id)}", root.findViewById<View>(id))
    }

    private fun register(username: String): String = AppLaunch.api("POST", "user/register/",
        """{"username":"$username","email":"$username@walk.example","password":"secret12"}""").getString("key")

    /** A video posted as the app's upload posts it; its id. */
    private fun post(key: String, name: String): String {
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        return AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/$name.mp4","image":"${base}media/$name.jpg","caption":"the $name"}""", key).getString("id")
    }

    /** A user who posted two videos; the id of the first. */
    private fun postedVideo(username: String): String = register(username).let { key -> post(key, "pier").also { post(key, "dock") } }

    /** The video screen opened by a link to [videoId] of [owner], once its cell shows. */
    private fun openVideo(owner: String, videoId: String): Pair<VideoFeedActivity_, View> {
        val screen = start(VideoFeedActivity_::class.java) {
            putExtra("user_name", owner)
            putExtra("video_id", videoId)
        }
        assertTrue(AppLaunch.waitFor { (screen.videoFragment?.view?.findViewById<RecyclerView>(R.id.list_feed)?.childCount ?: 0) > 0 })
        return screen to screen.videoFragment!!.requireView().findViewById<RecyclerView>(R.id.list_feed).getChildAt(0)
    }

    /** Picks the row at [position] of the list dialog on top (an AlertDialog's items). */
    private fun pickInDialog(position: Int) {
        var dialog: AlertDialog? = null
        assertTrue(AppLaunch.waitFor {
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? AlertDialog
            (dialog?.listView?.childCount ?: 0) > position
        })
        val list = dialog!!.listView
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
    }

    /** The positive button of the dialog on top, once one shows. */
    private fun confirmDialog() {
        var button: View? = null
        assertTrue(AppLaunch.waitFor {
            button = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(android.R.id.button1)
            button != null
        })
        button!!.performClick()
    }

    /** The landing screen on its video feed page. */
    private fun landingFeed(): Pair<LMLandingActivity_, VideoFeedFragment> {
        val screen = start(LMLandingActivity_::class.java) { putExtra("open_page", 0) }
        assertViews(screen.window.decorView, R.id.pager_main)
        screen.pager.setCurrentItem(0, false)
        assertTrue(AppLaunch.waitFor { screen.supportFragmentManager.fragments.any { it is VideoFeedFragment && it.view != null } })
        return screen to screen.supportFragmentManager.fragments.first { it is VideoFeedFragment } as VideoFeedFragment
    }

    /** A feed page's own list (the screen keeps each in a field). */
    private fun VideoFeedFragment.list(field: String) =
        VideoFeedFragment::class.java.getDeclaredField(field).apply { isAccessible = true }.get(this) as RecyclerView

    @Test
    fun videoLinkShowsThatVideoOfItsUser() {
        AppLaunch.server
        val videoId = postedVideo("pierwalker")
        val (screen, cell) = openVideo("pierwalker", videoId)
        val page = screen.videoFragment!!.requireView()
        assertViews(page, R.id.label_screen_title, R.id.panel_load_error, R.id.icon_action_back, R.id.icon_action_retry)
        assertEquals("pierwalker", page.findViewById<TextView>(R.id.label_screen_title).text.toString())
        // the presenter finds the video among the user's videos and the list shows it alone
        assertEquals(1, page.findViewById<RecyclerView>(R.id.list_feed).adapter!!.itemCount)
        assertEquals(View.GONE, page.findViewById<View>(R.id.panel_load_error).visibility)
        // its owner's name opens the owner's profile, its comment icon the video's comments
        assertEquals("pierwalker", cell.findViewById<TextView>(R.id.label_name).text.toString())
        cell.findViewById<View>(R.id.label_name).performClick()
        assertEquals(ProfileActivity_::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        cell.findViewById<View>(R.id.icon_comment).performClick()
        val comments = shadowOf(screen).nextStartedActivity
        assertEquals(CommentsActivity_::class.java.name, comments.component!!.className)
        assertEquals(videoId, (comments.getSerializableExtra("video") as Video).id)
        // back leaves the screen
        page.findViewById<View>(R.id.icon_action_back).performClick()
        assertTrue(AppLaunch.waitFor { screen.isFinishing })
    }

    @Test
    fun likeAndUnlikeFromTheVideoScreenReachTheServer() {
        AppLaunch.server
        val videoId = postedVideo("coastwalker")
        VerifyEmailJobTest.signInVerified("gullwatcher")
        val (_, cell) = openVideo("coastwalker", videoId)
        cell.findViewById<View>(R.id.icon_like).performClick()
        assertTrue(AppLaunch.waitFor { AppLaunch.api("GET", "video/ixdenex/$videoId/").getInt("likes") == 1 })
        assertEquals("1", cell.findViewById<TextView>(R.id.label_like_count).text.toString())
        cell.findViewById<View>(R.id.icon_like).performClick()
        assertTrue(AppLaunch.waitFor { AppLaunch.api("GET", "video/ixdenex/$videoId/").getInt("likes") == 0 })
    }

    @Test
    fun reportFromTheVideoScreenReachesTheServer() {
        AppLaunch.server
        val videoId = postedVideo("reefwalker")
        VerifyEmailJobTest.signInVerified("tidewatcher")
        val (screen, cell) = openVideo("reefwalker", videoId)
        // another's video: its more button offers a report, whose reasons come next
        cell.findViewById<View>(R.id.icon_action_more).performClick()
        pickInDialog(0)
        pickInDialog(0)
        var reports = JSONArray()
        assertTrue(AppLaunch.waitFor {
            reports = JSONArray(VerifyEmailJobTest.get(AppLaunch.server.baseUrl().removeSuffix("v1/") + "stub/reports"))
            reports.length() > 0
        })
        val report = reports.getJSONObject(0)
        assertEquals("report_ixdenex", report.getString("kind"))
        assertEquals(videoId, report.getString("target"))
        assertTrue(report.toString(), report.toString().contains(screen.resources.getStringArray(R.array.report_types)[0]))
    }

    @Test
    fun ownerDeletesTheVideoFromItsScreen() {
        AppLaunch.server
        val key = register("cliffwalker")
        val videoId = post(key, "cliff")
        // signed in as the owner, whose user the app keeps once it has loaded it
        AuthScreens.signIn(key)
        AuthManager.setCurrentUser(IxdenexUser().apply { username = "cliffwalker" })
        val (screen, cell) = openVideo("cliffwalker", videoId)
        // the owner's more button offers delete first; confirmed, the video goes from the server
        cell.findViewById<View>(R.id.icon_action_more).performClick()
        pickInDialog(0)
        confirmDialog()
        assertTrue(AppLaunch.waitFor { AppLaunch.api("GET", "feed/user/cliffwalker/lomotifs/").getJSONArray("results").length() == 0 })
        // the deleted notice's button leaves the screen
        confirmDialog()
        assertTrue(AppLaunch.waitFor { screen.isFinishing })
    }

    @Test
    fun landingShowsTheVideoFeedPageWithTheFeaturedFeed() {
        AppLaunch.server
        postedVideo("dockwalker")
        val (screen, page) = landingFeed()
        val feed = page.requireView()
        assertViews(feed, R.id.tab_1, R.id.tab_2, R.id.feed_pager, R.id.panel_tab, R.id.icon_action_home)
        // the Featured tab loads the server's featured videos into its list
        feed.findViewById<View>(R.id.tab_1).performClick()
        assertTrue(AppLaunch.waitFor { (page.list("featuredList").adapter?.itemCount ?: 0) > 0 })
        // signed out, the Following tab asks to log in instead of loading
        feed.findViewById<View>(R.id.tab_2).performClick()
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
    fun followingTabShowsTheVideosOfTheUsersFollowed() {
        AppLaunch.server
        postedVideo("harbourwalker")
        val key = register("quaywalker")
        AppLaunch.api("POST", "user/follow/harbourwalker/", "{}", key)
        AuthScreens.signIn(key)
        val (_, page) = landingFeed()
        page.requireView().findViewById<View>(R.id.tab_2).performClick()
        assertTrue(AppLaunch.waitFor { (page.list("followingList").adapter?.itemCount ?: 0) == 2 })
    }

    @Test
    fun testScreenShowsTheLandingPager() {
        val screen = start(LMTestActivity::class.java)
        assertViews(screen.window.decorView, R.id.pager_main)
        assertTrue(AppLaunch.waitFor { screen.supportFragmentManager.fragments.any { it.view != null } })
    }
}
