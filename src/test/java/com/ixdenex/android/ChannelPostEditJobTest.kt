package com.ixdenex.android

import android.app.Activity
import android.widget.EditText
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The owner of a channel opens his post's action sheet in the posts tab, picks "Edit post", changes the text and
 *  saves: the server holds the new text and the posts tab shows it. */
@RunWith(AppTestRunner::class)
class ChannelPostEditJobTest {

    @Test
    fun ownerEditsHisPostFromThePostsTab() {
        val (main, id, post) = ownerSeesHisPost("gardenplanner", "Allotment Growers",
            "Beds, seeds and compost", "Seed swap this Saturday at ten")
        tapPostAction(main, main.getString(R.string.label_edit_post))

        val edit = VerifyEmailJobTest.startedActivity(main)
        val caption = edit.findViewById<EditText>(R.id.field_caption)
        assertTrue("caption: ${caption.text}", caption.text.toString() == "Seed swap this Saturday at ten")
        // nothing to save while the text is the post's own
        assertTrue("save offered for the unchanged text", !edit.findViewById<android.view.View>(R.id.tv_action_post).isEnabled)
        caption.setText("Seed swap moved to Sunday at eleven")
        AuthScreens.click(edit.findViewById(R.id.tv_action_post))
        assertTrue("the edit screen stayed open", AppLaunch.waitFor { edit.isFinishing })

        val saved = AppLaunch.api("GET", "feed/posts/channel/$id/post/$post/")
        assertTrue("server: $saved", saved.toString().contains("Seed swap moved to Sunday at eleven"))
        val root = main.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            AppLaunch.texts(root).let { t -> t.any { "Seed swap moved to Sunday at eleven" in it } && t.none { "Seed swap this Saturday" in it } }
        })
    }

    data class OwnersPost(val main: Activity, val channel: String, val post: String, val key: String)

    companion object {
        /** [owner] makes a channel and posts [text] in it; signed in as [owner], from the launcher, he sees the post in
         *  the channel's Posts tab. Returns the landing screen, the channel's and the post's ids and the owner's token. */
        fun ownerSeesHisPost(owner: String, name: String, description: String, text: String): OwnersPost {
            val key = AppLaunch.api("POST", "user/register/",
                """{"username":"$owner","email":"$owner@example.com","password":"secret12"}""").getString("key")
            val id = AppLaunch.api("POST", "feed/channel/",
                """{"name":"$name","description":"$description","category":"music"}""", key).getString("hash_id")
            val req = Request.Builder().url(AppLaunch.server.baseUrl() + "feed/posts/channel/$id/list/")
                .post(FormBody.Builder().add("text", text).build()).header("Authorization", "Token $key").build()
            val post = OkHttpClient().newCall(req).execute().use { check(it.isSuccessful) { "post: ${it.code}" }; JSONObject(it.body!!.string()).getString("id") }
            AuthScreens.signIn(key)

            val main = ChannelPostCreateJobTest.openPostsTab(name, description)
            val root = main.window.decorView
            assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { text in AppLaunch.texts(root) })
            return OwnersPost(main, id, post, key)
        }

        /** Taps the post's "more" icon in the posts tab, then [label] in the action sheet it opens. */
        fun tapPostAction(main: Activity, label: String) {
            val root = main.window.decorView
            AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.icon_action_more && it.isShown })
            VerifyEmailJobTest.tapInDialog(label)
        }
    }
}
