package com.ixdenex.android

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixdenex.android.app.ui.screen.social.login.LoginType
import com.ixdenex.android.app.util.UserAuth
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * In a feed video's comments sheet a verified user posts a comment and deletes it, likes another user's
 * comment and opens the list of who liked it: each reaches the server (one app start).
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class CommentPostJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun postDeleteAndLikeComments() {
        val (videoId, _) = VerifyEmailJobTest.postVideo("harborowner", "gulls over the harbor")
        val otherComment = commentAs("rudecritic", videoId, "buy followers here")
        VerifyEmailJobTest.signInVerified("gullwatcher")
        val main = openComments("gulls over the harbor", "buy followers here")
        val root = main.window.decorView

        // post: the comment box opens the input dialog; its send button posts
        writeComment(root, "what a calm morning")
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { "what a calm morning" in AppLaunch.texts(root) && comments(videoId).containsKey("what a calm morning") })
        assertEquals("gullwatcher", comments(videoId).getValue("what a calm morning").getJSONObject("user").getString("username"))

        // delete: the own comment's delete button, confirmed
        AuthScreens.click(row(root, "what a calm morning").findViewById(R.id.delete_button))
        VerifyEmailJobTest.tapInDialog(main.getString(R.string.label_yes))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            !comments(videoId).containsKey("what a calm morning") && "what a calm morning" !in AppLaunch.texts(root)
        })
        assertTrue(comments(videoId).containsKey("buy followers here"))

        // like: the heart of the other's comment; its like count opens the list of who liked it
        AuthScreens.click(row(root, "buy followers here").findViewById(R.id.icon_like))
        assertTrue(AppLaunch.waitFor { likers(otherComment) == listOf("gullwatcher") })
        AuthScreens.click(row(root, "buy followers here").findViewById(R.id.label_like_count))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            AuthScreens.views(root).filter { it.id == R.id.user_list && it.isShown }.any { "gullwatcher" in AppLaunch.texts(it) }
        })
    }

    @Test
    fun videoOwnerLikesAnotherUsersCommentOnce() {
        val (videoId, owner) = VerifyEmailJobTest.postVideo("quayowner", "boats at the quay")
        val otherComment = commentAs("loudcritic", videoId, "follow me back")
        // the owner verifies the address as the app's users do (the resent mail's link) and signs in
        AppLaunch.api("GET", "user/re-send-verification-email/", token = owner)
        val mails = JSONArray(VerifyEmailJobTest.get(AppLaunch.server.baseUrl().removeSuffix("v1/") + "stub/mails?to=quayowner@walk.example"))
        VerifyEmailJobTest.get(mails.getJSONObject(0).getString("link"))
        AuthScreens.signIn(owner)
        val root = openComments("boats at the quay", "follow me back").window.decorView

        // the heart of the other's comment: one like, counted once
        AuthScreens.click(row(root, "follow me back").findViewById(R.id.icon_like))
        assertTrue(AppLaunch.waitFor {
            likers(otherComment) == listOf("quayowner") && row(root, "follow me back").findViewById<View>(R.id.icon_like).isEnabled
        })
        assertEquals("1", row(root, "follow me back").findViewById<TextView>(R.id.label_like_count).text.toString())
    }

    @Test
    fun signedOutReplyThenLogInAndAPlainCommentMentioningSomeonePostsIt() {
        val (videoId, _) = VerifyEmailJobTest.postVideo("ferryowner", "ferry at dawn")
        commentAs("annferry", videoId, "early crossing")
        VerifyEmailJobTest.signInVerified("deckhand")
        AuthScreens.signOut()
        val main = openComments("ferry at dawn", "early crossing")
        val root = main.window.decorView

        // signed out, the comment's reply opens the sign-in landing; there the user logs in with name and password
        AuthScreens.click(row(root, "early crossing").findViewById(R.id.button_reply))
        val landing = VerifyEmailJobTest.startedActivity(main).window.decorView
        AuthScreens.clickLink(landing.findViewById<TextView>(R.id.tv_login))
        assertTrue(AppLaunch.waitFor { AuthScreens.views(landing).any { it.tag == LoginType.EMAIL && it.isShown } })
        AuthScreens.click(AuthScreens.views(landing).first { it.tag == LoginType.EMAIL && it.isShown })
        assertTrue(AppLaunch.waitFor { landing.findViewById<EditText>(R.id.field_email) != null })
        landing.findViewById<EditText>(R.id.field_email).setText("deckhand")
        landing.findViewById<EditText>(R.id.field_password).setText("secret12")
        AuthScreens.click(landing.findViewById(R.id.action_login))
        assertTrue("texts: ${AppLaunch.texts(landing)}", AppLaunch.waitFor { UserAuth.getUser()?.username == "deckhand" })

        // back on the sheet, the comment box (not a reply): a comment that mentions someone posts as a comment
        writeComment(root, "hi @annferry")
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { "hi @annferry" in AppLaunch.texts(root) && comments(videoId).containsKey("hi @annferry") })
        assertEquals("deckhand", comments(videoId).getValue("hi @annferry").getJSONObject("user").getString("username"))
    }

    private fun likers(commentId: String): List<String> {
        val page = AppLaunch.api("GET", "video/ixdenex/comment/$commentId/like/").getJSONArray("results")
        return (0 until page.length()).map { page.getJSONObject(it).getString("username") }
    }

    companion object {
        /** Another user's comment on the video; its id. */
        fun commentAs(username: String, videoId: String, text: String): String {
            val key = AppLaunch.api("POST", "user/register/",
                """{"username":"$username","email":"$username@walk.example","password":"secret12"}""").getString("key")
            return AppLaunch.api("POST", "video/ixdenex/$videoId/comment/", """{"text":"$text"}""", key).getString("id")
        }

        /** Starts the app and opens the comments sheet of the feed's video (showing [caption]) until [shown] is listed. */
        fun openComments(caption: String, shown: String): Activity {
            val main = AppLaunch.fromLauncher()
            val root = main.window.decorView
            assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { AppLaunch.texts(root).any { caption in it } })
            AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.iv_comment && it.isShown })
            assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { shown in AppLaunch.texts(root) })
            return main
        }

        /** Types [text] in the comment input the sheet's comment box opens, and sends it. */
        fun writeComment(root: View, text: String) {
            AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.btn_comment_box && it.isShown })
            var input: EditText? = null
            assertTrue("no comment input", AppLaunch.waitFor {
                input = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.field_comment)
                input != null
            })
            input!!.setText(text)
            AuthScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_comment_image))
        }

        /** The comment row (item root) whose text is [text]. */
        fun row(root: View, text: String): View {
            var at: View = AuthScreens.views(root).first { it is TextView && it.id == R.id.text_user_comment && it.text.toString() == text }
            while (at.findViewById<View>(R.id.icon_like) == null) at = at.parent as View
            return at
        }

        /** The video's top-level comments the server holds, by text. */
        fun comments(videoId: String): Map<String, JSONObject> {
            val page = AppLaunch.api("GET", "video/ixdenex/$videoId/comment/").getJSONArray("results")
            return (0 until page.length()).map { page.getJSONObject(it) }.associateBy { it.getString("text") }
        }
    }
}
