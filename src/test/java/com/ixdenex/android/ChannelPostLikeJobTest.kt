package com.ixdenex.android

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A member taps the like of a post in the channel's posts tab: the server counts his like and the tab shows it. */
@RunWith(AppTestRunner::class)
class ChannelPostLikeJobTest {

    @Test
    fun memberLikesAPostInThePostsTab() {
        val (main, id, post) = ChannelPostCreateJobTest.memberSeesOwnersPost("loomweaver", "Hand Weavers",
            "Looms, yarn and patterns", "yarnspinner", "New warp on the big loom")
        val root = main.window.decorView
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.icon_like && it.isShown })

        assertTrue("likes: ${AppLaunch.api("GET", "feed/posts/channel/$id/post/$post/like/")}", AppLaunch.waitFor {
            AppLaunch.api("GET", "feed/posts/channel/$id/post/$post/like/").getJSONArray("results").toString().contains("yarnspinner")
        })
        fun likes() = (AuthScreens.views(root).first { it.id == R.id.tv_like_count && it.isShown } as android.widget.TextView).text.toString()
        assertTrue("like count: ${likes()}", AppLaunch.waitFor { likes() == "1" })
    }
}
