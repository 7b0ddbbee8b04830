package com.ixdenex.android

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The owner of a channel opens his post's action sheet in the posts tab, picks "Delete post" and confirms: the post
 *  is gone from the server and from the posts tab. */
@RunWith(AppTestRunner::class)
class ChannelPostDeleteJobTest {

    @Test
    fun ownerDeletesHisPostFromThePostsTab() {
        val (main, id, _) = ChannelPostEditJobTest.ownerSeesHisPost("beekeeper", "Hive Keepers",
            "Frames, smokers and honey", "Extraction day at the shed")
        ChannelPostEditJobTest.tapPostAction(main, main.getString(R.string.label_delete_post))

        val delete = VerifyEmailJobTest.startedActivity(main)
        VerifyEmailJobTest.tapInDialog(delete.getString(R.string.label_delete))
        assertTrue("the delete screen stayed open", AppLaunch.waitFor { delete.isFinishing })

        val list = AppLaunch.api("GET", "feed/posts/channel/$id/list/").getJSONArray("results")
        assertTrue("server: $list", list.length() == 0)
        val root = main.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).none { "Extraction day at the shed" in it } })
    }
}
