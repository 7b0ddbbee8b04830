package com.ixdenex.android

import android.widget.EditText
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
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
        val owner = AppLaunch.api("POST", "user/register/",
            """{"username":"bellfounder","email":"bell@found.example","password":"secret12"}""").getString("key")
        val id = AppLaunch.api("POST", "feed/channel/",
            """{"name":"Bell Ringers","description":"Towers, ropes and peals","category":"music"}""", owner).getString("hash_id")
        val me = VerifyEmailJobTest.signInVerified("ropepuller") // only verified users comment
        AppLaunch.api("POST", "feed/channel/manage/membership/", """{"channel":"$id"}""", me)
        val req = Request.Builder().url(AppLaunch.server.baseUrl() + "feed/posts/channel/$id/list/")
            .post(FormBody.Builder().add("text", "Practice night moves to Thursday").build()).header("Authorization", "Token $owner").build()
        val post = OkHttpClient().newCall(req).execute().use { check(it.isSuccessful) { "post: ${it.code}" }; JSONObject(it.body!!.string()).getString("id") }

        val main = ChannelPostCreateJobTest.openPostsTab("Bell Ringers", "Towers, ropes and peals")
        val root = main.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { "Practice night moves to Thursday" in AppLaunch.texts(root) })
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
