/*
 * Smoke-tests the older app.view screens. Each activity is built through Robolectric's full setup
 * from an explicit intent by start(), except the motif page, which is added to a bare
 * AppCompatActivity. Each test checks that the expected view ids inflate and, where a screen loads
 * from the test server, that the data or state arrives. Pages hosted in an activity are waited on
 * until the fragment, found by tag or by type, has a view, because requireView throws before then.
 */
package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.model.pojo.Video
import com.ixdenex.android.app.view.ui.CommentsActivity_
import com.ixdenex.android.app.view.ui.HomeFragment
import com.ixdenex.android.app.view.ui.LMLandingActivity_
import com.ixdenex.android.app.view.ui.MotifFragment
import com.ixdenex.android.app.view.ui.NotificationFragment
import com.ixdenex.android.app.view.ui.ProfileActivity_
import com.ixdenex.android.app.view.ui.ProfileFragment2
import com.ixdenex.android.view.ui.notif.NotificationActivity_
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The legacy app.view screens, each started by explicit intent as Android starts a
 * declared activity; their pages through their host (the motifs page also in a plain activity, as
 * its pager adds it).
 */
@RunWith(AppTestRunner::class)
class LegacyAppViewScreensTest {

    /**
     * The extras block lets a test add the intent extras a screen reads before onCreate sees the
     * intent; the server property is read first, before the screen can make a request.
     */
    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * On failure it reports the missing view's resource entry name, so the message says which id
     * did not inflate instead of giving a bare number.
     */
    private fun assertViews(root: View, vararg ids: Int) {
        for (id in ids) assertNotNull("view ${root.resources.getResourceEntryName(id)}", root.findViewById<View>(id))
    }

    @Test
    fun motifPageShowsItsViewsAndTheServersMotifBuckets() {
        AppLaunch.server
        // A plain AppCompatActivity is enough as host. commitNow adds the page into
        // android.R.id.content synchronously, so its view exists on the next line.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = MotifFragment.newInstance().build()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = page.requireView()
        for (id in listOf(R.id.field_search, R.id.panel_search_tab, R.id.panel_keyword_tab, R.id.flipper_motif,
                R.id.swipe_refresh_list, R.id.swipe_refresh_grid, R.id.panel_error, R.id.label_error_message)) {
            assertNotNull(root.findViewById<View>(id))
        }
        val buckets = root.findViewById<RecyclerView>(R.id.grid_motif)
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { (buckets.adapter?.itemCount ?: 0) > 0 })
        // a bucket tapped loads its clips into the media grid
        buckets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        buckets.layout(0, 0, 1080, 1920)
        // The manual measure and layout at 1080 by 1920 give the list real bounds so it creates
        // row views to click; the wait also covers rows that are bound after that pass.
        assertTrue(AppLaunch.waitFor { buckets.childCount > 0 })
        // Clicking the first bucket makes the media grid fill with that bucket's clips from the
        // server.
        buckets.getChildAt(0).performClick()
        val media = root.findViewById<RecyclerView>(R.id.grid_media)
        assertTrue(AppLaunch.waitFor { (media.adapter?.itemCount ?: 0) > 0 })
    }

    @Test
    fun profileShowsTheLegacyProfilePage() {
        val screen = start(ProfileActivity_::class.java) { putExtra("profile_display_mode", 0) }
        // The page is looked up by the tag Profile; the wait ends once the fragment under that tag
        // has a view.
        assertTrue(AppLaunch.waitFor { screen.supportFragmentManager.findFragmentByTag("Profile")?.view != null })
        val page = screen.supportFragmentManager.findFragmentByTag("Profile") as ProfileFragment2
        assertViews(page.requireView(), R.id.header_flipper, R.id.image_user_profile, R.id.panel_tabs, R.id.tab_1, R.id.tab_2,
            R.id.grid_flipper, R.id.grid_project, R.id.grid_lomotifs, R.id.panel_stats_value, R.id.action_settings)
    }

    @Test
    fun commentsShowTheListAndTheWritePanel() {
        // The comments screen receives a Video through the video extra with only its id set.
        val video = Video().apply { id = "legacy-video" }
        val screen = start(CommentsActivity_::class.java) { putExtra("video", video) }
        assertViews(screen.window.decorView, R.id.list_comments, R.id.panel_write_comment, R.id.field_comment,
            R.id.label_empty, R.id.panel_connectivity_error)
    }

    @Test
    fun landingShowsItsPagerWithTheHomePage() {
        val screen = start(LMLandingActivity_::class.java)
        assertViews(screen.window.decorView, R.id.pager_main)
        // The home page is one of the pager's fragments, created after setup, so it is waited for
        // by type rather than looked up at once.
        assertTrue(AppLaunch.waitFor { screen.supportFragmentManager.fragments.any { it is HomeFragment && it.view != null } })
        val home = screen.supportFragmentManager.fragments.first { it is HomeFragment }
        assertViews(home.requireView(), R.id.icon_action_find_friends, R.id.action_start, R.id.icon_action_profile,
            R.id.icon_action_feed, R.id.icon_action_notif, R.id.badge_notif_count, R.id.video_background)
    }

    @Test
    fun notificationsPageShowsItsListThroughItsHost() {
        val screen = start(NotificationActivity_::class.java)
        assertTrue(AppLaunch.waitFor { screen.supportFragmentManager.findFragmentByTag("Notification")?.view != null })
        val page = screen.supportFragmentManager.findFragmentByTag("Notification") as NotificationFragment
        assertViews(page.requireView(), R.id.panel_action_bar, R.id.swipe_refresh, R.id.list_notifs, R.id.action_signup,
            R.id.label_empty, R.id.panel_connectivity_error, R.id.action_refresh, R.id.action_load_new_content)
        // signed out: the sign-up action shows and the list stops refreshing once the server answers
        assertTrue(AppLaunch.waitFor { !page.requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing })
        // Compared with VISIBLE exactly, so either INVISIBLE or GONE fails.
        assertTrue(page.requireView().findViewById<View>(R.id.action_signup).visibility == View.VISIBLE)
    }
}
