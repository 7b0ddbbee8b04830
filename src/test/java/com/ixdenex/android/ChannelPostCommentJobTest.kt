package com.ixdenex.android

import android.widget.EditText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** A member taps the comment of a post in the channel's posts tab, writes a comment and sends it:
 *  the server holds it under the post and the post's screen shows it. */
@RunWith(AppTestRunner::class)
class ChannelPostCommentJobTest {

    @Test
    fun memberCommentsOnAPost() {
        val (main, id, post) = ChannelPostCreateJobTest.memberSeesOwnersPost("bellfounder", "Bell Ringers",
            "Towers, ropes and peals", "ropepuller", "Practice night moves to Thursday")
        val root = main.window.decorView
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.icon_comment && it.isShown })

        var input: EditText? = null
        assertTrue("no comment input", AppLaunch.waitFor {
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return@waitFor false
            input = dialog.window!!.decorView.findViewById(R.id.field_comment)
            input != null
        })
        input!!.setText("Thursday suits the band")
        AuthScreens.click(input!!.rootView.findViewById(R.id.submit_comment_image))

        assertTrue("comments: ${AppLaunch.api("GET", "feed/posts/channel/$id/post/$post/comment/")}", AppLaunch.waitFor {
            AppLaunch.api("GET", "feed/posts/channel/$id/post/$post/comment/").getJSONArray("results").toString().contains("Thursday suits the band")
        })
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "Thursday suits the band" in it } })
    }
}
