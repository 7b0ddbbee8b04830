/*
 * Checks liking a channel post from the member's side, with each test building a fresh owner,
 * channel, member and post through memberSeesOwnersPost. The first test checks that the like
 * reaches the server's like list and the shown count. The second records the list adapter's
 * notifications to see how the row is refreshed. The third taps the count and expects the liker's
 * name on screen.
 */
package com.ixdenex.android

import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter.ChannelPostRecyclerViewAdapter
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
        // The setup makes one post, so the first shown like icon belongs to it.
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.icon_like && it.isShown })

        // The failure message calls the API again to show the likes as they stood.
        assertTrue("likes: ${AppLaunch.api("GET", "feed/posts/channel/$id/post/$post/like/")}", AppLaunch.waitFor {
            AppLaunch.api("GET", "feed/posts/channel/$id/post/$post/like/").getJSONArray("results").toString().contains("yarnspinner")
        })
        // The view is looked up again on every call, so a rebound row's count is still read.
        fun likes() = (AuthScreens.views(root).first { it.id == R.id.tv_like_count && it.isShown } as android.widget.TextView).text.toString()
        assertTrue("like count: ${likes()}", AppLaunch.waitFor { likes() == "1" })
    }

    @Test
    fun likedPostsRowIsUpdatedInPlace() {
        val (main, _, _) = ChannelPostCreateJobTest.memberSeesOwnersPost("quiltmaker", "Patchwork Circle",
            "Blocks, binding and batting", "threadpicker", "Star block pattern for May")
        val root = main.window.decorView
        // Picking the list by adapter type keeps other shown lists from matching.
        val list = AuthScreens.views(root).first { it is RecyclerView && it.adapter is ChannelPostRecyclerViewAdapter && it.isShown } as RecyclerView
        val updates = mutableListOf<String>()
        // The observer is set before the click, so each notification the like causes is caught.
        // The payload form of onItemRangeChanged falls through to the two-argument one by default,
        // so it also counts as "changed".
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { updates += "changed" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { updates += "removed" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { updates += "inserted" }
        })
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.icon_like && it.isShown })

        // the post keeps its row: its like count changes in place, it is not removed and inserted again
        val updated = AppLaunch.waitFor { updates.isNotEmpty() }
        // At least one update must arrive. Any removal or insertion in that list fails the test.
        assertTrue("row updates: $updates", updated && updates.all { it == "changed" })
    }

    @Test
    fun memberOpensWhoLikedAPost() {
        val (main, _, _) = ChannelPostCreateJobTest.memberSeesOwnersPost("potterhand", "Wheel Throwers",
            "Clay, glaze and kilns", "glazemixer", "Kiln firing on Sunday")
        val root = main.window.decorView
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.icon_like && it.isShown })
        fun likes() = (AuthScreens.views(root).first { it.id == R.id.tv_like_count && it.isShown } as android.widget.TextView)
        // Waiting for "1" makes sure the like has landed before the count is tapped.
        assertTrue("like count: ${likes().text}", AppLaunch.waitFor { likes().text.toString() == "1" })

        AuthScreens.click(likes())
        // The liker's username on screen shows that the who-liked list opened.
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { "glazemixer" in AppLaunch.texts(root) })
    }
}
