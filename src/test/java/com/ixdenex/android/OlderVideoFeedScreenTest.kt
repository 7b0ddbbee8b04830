package com.ixdenex.android

import android.content.Intent
import android.widget.TextView
import com.ixdenex.android.app.ui.common.widgets.LMFeedRecyclerView
import com.ixdenex.android.app.ui.screen.feed.main.VideoFeedFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older two-tab video feed (feed/main VideoFeedFragment), which nothing in the app opens but
 * other older screens: shown in the app's shared-fragments screen (as the other older screens'
 * tests show theirs), it opens on the featured tab and loads the featured feed from the stand-in
 * server.
 */
@RunWith(AppTestRunner::class)
class OlderVideoFeedScreenTest {

    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    @Test
    fun featuredTabLoadsTheServersFeed() {
        VerifyEmailJobTest.postVideo("finchlark", "gulls over the harbour")
        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
        val feed = VideoFeedFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        val screen = feed.requireView()

        assertTrue(screen.findViewById<android.view.View>(R.id.tab_featured).isSelected)
        // the featured page's list fills from GET video/ixdenex/feed/?feed_name=featured; its first video shows its caption
        assertTrue("texts: ${AppLaunch.texts(screen)}", AppLaunch.waitFor {
            idle()
            val list = screen.findViewById<LMFeedRecyclerView>(R.id.list_featured_feed)
            list != null && list.childCount > 0 &&
                list.getChildAt(0).findViewById<TextView>(R.id.label_caption).text.toString() == "gulls over the harbour"
        })
    }
}
