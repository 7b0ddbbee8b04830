package com.ixdenex.android

import com.ixdenex.android.CommentPostJobTest.Companion.commentAs
import com.ixdenex.android.CommentPostJobTest.Companion.openComments
import com.ixdenex.android.CommentPostJobTest.Companion.row
import com.ixdenex.android.CommentPostJobTest.Companion.writeComment
import com.ixdenex.android.VerifyEmailJobTest.Companion.postVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A verified user reports another user's comment from the comments sheet (reason and words reach the
 * server); once the video is removed, a new comment is refused with the video-gone alert and the list of
 * who liked a comment says it could not load (one app start).
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class CommentReportJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun reportACommentThenCommentOnARemovedVideo() {
        val (videoId, owner) = postVideo("dockowner", "ferries in the fog")
        val otherComment = commentAs("spamposter", videoId, "cheap likes in my bio")
        VerifyEmailJobTest.signInVerified("fogwatcher")
        val main = openComments("ferries in the fog", "cheap likes in my bio")
        val root = main.window.decorView

        // report: the other's comment, with a reason and the user's words
        AuthScreens.click(row(root, "cheap likes in my bio").findViewById(R.id.report_button))
        val report = ReportJobTest.reportWith(main.getString(R.string.label_report_spam), "selling likes")
        assertEquals("report_comment", report.getString("kind"))
        assertEquals(otherComment, report.getString("target"))
        assertTrue(report.toString(), report.getJSONObject("body").toString().contains("selling likes"))

        // the owner removes the video: a comment on it is refused, and the user is told the video is gone
        AppLaunch.api("DELETE", "video/ixdenex/$videoId/", token = owner)
        writeComment(root, "still there?")
        assertTrue("no alert", AppLaunch.waitFor {
            val shown = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            shown != null && main.getString(R.string.label_post_comment_failed_title) in AppLaunch.texts(shown.window!!.decorView)
        })
        ShadowDialog.getLatestDialog().dismiss()

        // the likers of a comment gone with its video: the list says it could not load
        AuthScreens.click(row(root, "cheap likes in my bio").findViewById(R.id.label_like_count))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            main.getString(R.string.message_error_local) in AppLaunch.texts(root)
        })
    }
}
