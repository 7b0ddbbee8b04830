package com.ixdenex.android

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A hashtag being typed in a comment suggests the server's hashtags that start with it. */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class HashtagSuggestionJobTest {

    @Test
    fun aHashtagTypedInACommentSuggestsTheServersHashtags() {
        val (videoId, _) = VerifyEmailJobTest.postVideo("pierwalker", "dusk #sunsetpier")
        CommentPostJobTest.commentAs("pierfriend", videoId, "the light on the water")
        VerifyEmailJobTest.signInVerified("harborfan")
        val root = CommentPostJobTest.openComments("dusk #sunsetpier", "the light on the water").window.decorView

        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.btn_comment_box && it.isShown })
        var input: EditText? = null
        assertTrue("no comment input", AppLaunch.waitFor {
            input = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.field_comment)
            input != null
        })
        input!!.setText("lovely #suns")
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS) // the dialog checks the input 400 ms after typing

        val suggestions = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list_suggestion)
        assertTrue("texts: ${AppLaunch.texts(suggestions)}", AppLaunch.waitFor {
            AppLaunch.texts(suggestions).any { "sunsetpier" in it }
        })
    }
}
