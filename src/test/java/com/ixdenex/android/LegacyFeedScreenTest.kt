package com.ixdenex.android

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import com.ixdenex.android.data.event.TabSwitchEvent
import com.ixdenex.android.view.ui.feed.FeedFragment
import com.ixdenex.android.view.widget.LMFeedView
import com.ixdenex.android.view.widget.LMSnapRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older full-screen feed (view.ui.feed.FeedFragment). Nothing in the app hosts it (its
 * pager, the older view.ui.home landing, is ButterKnife 7 and stays out), so it is shown in the app's
 * shared-fragments screen and told it is shown, as its pager would: it loads the server's featured
 * videos, one full-screen feed view each, and its home icon asks the landing for the home tab.
 */
@RunWith(AppTestRunner::class)
class LegacyFeedScreenTest {

    class TabListener {
        var tab = -1

        @Subscribe
        fun onTabSwitch(event: TabSwitchEvent) {
            tab = event.tabIndex
        }
    }

    @Test
    fun feedShowsTheFeaturedVideosAndGoesHome() {
        AppLaunch.server
        val username = "feedwalker"
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"$username","email":"$username@walk.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/beach.mp4","image":"${base}media/beach.jpg","caption":"the beach"}""", key)

        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get() as FragmentActivity
        val feed = FeedFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = feed.requireView()
        val list = root.findViewById<LMSnapRecyclerView>(R.id.list_feed)
        assertNotNull(root.findViewById(R.id.swipe_refresh_list))

        // the pager shows the page: the first show loads the feed
        feed.onFragmentShown()
        assertTrue(AppLaunch.waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 })
        assertTrue("texts: ${AppLaunch.texts(list)}", AppLaunch.waitFor {
            (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<LMFeedView>()
                .any { it.feedItem.username == username && it.findViewById<TextView>(R.id.label_user_name).text.toString() == username }
        })

        // its home icon asks the landing for the home tab
        val listener = TabListener()
        EventBus.getDefault().register(listener)
        try {
            root.findViewById<android.view.View>(R.id.icon_action_home).performClick()
            assertTrue(AppLaunch.waitFor { listener.tab == 1 })
            assertEquals(1, listener.tab)
        } finally {
            EventBus.getDefault().unregister(listener)
        }
    }

    @Test
    fun pullToRefreshLoadsTheFeedAgain() {
        AppLaunch.server
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        fun post(username: String) {
            val key = AppLaunch.api("POST", "user/register/",
                """{"username":"$username","email":"$username@walk.example","password":"secret12"}""").getString("key")
            AppLaunch.api("POST", "video/ixdenex_clips/",
                """{"video":"${base}media/beach.mp4","image":"${base}media/beach.jpg","caption":"$username"}""", key)
        }
        fun top(list: LMSnapRecyclerView) = (list.getChildAt(0) as? LMFeedView)?.feedItem?.username
        post("firstposter")

        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get() as FragmentActivity
        val feed = FeedFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        val list = feed.requireView().findViewById<LMSnapRecyclerView>(R.id.list_feed)
        feed.onFragmentShown()
        assertTrue(AppLaunch.waitFor { top(list) == "firstposter" })

        // a newer video, then the user pulls the list down: the feed loads again, newest on top
        post("laterposter")
        list.onRefresh()
        assertTrue("top: ${top(list)}", AppLaunch.waitFor { top(list) == "laterposter" })
    }
}
