package com.ixdenex.android

import android.widget.EditText
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** The owner edits a post that was deleted meanwhile (from another device): the server refuses the save, the edit
 *  screen stays open with the error shown and the posts tab keeps the text it had. */
@RunWith(AppTestRunner::class)
class ChannelPostEditErrorJobTest {

    @Test
    fun savingAnEditOfAPostDeletedMeanwhileShowsTheError() {
        val (main, id, post, key) = ChannelPostEditJobTest.ownerSeesHisPost("potterwheel", "Studio Potters",
            "Clay, glazes and kilns", "Kiln firing on Friday night")
        ChannelPostEditJobTest.tapPostAction(main, main.getString(R.string.label_edit_post))
        val edit = VerifyEmailJobTest.startedActivity(main)

        val gone = Request.Builder().url(AppLaunch.server.baseUrl() + "feed/posts/channel/$id/post/$post/")
            .delete().header("Authorization", "Token $key").build()
        OkHttpClient().newCall(gone).execute().use { check(it.isSuccessful) { "delete: ${it.code}" } }

        edit.findViewById<EditText>(R.id.field_caption).setText("Kiln firing moved to Saturday")
        AuthScreens.click(edit.findViewById(R.id.tv_action_post))
        assertTrue("toast: ${ShadowToast.getTextOfLatestToast()}",
            AppLaunch.waitFor { ShadowToast.getTextOfLatestToast() == edit.getString(R.string.message_server_error) })
        assertTrue("the edit screen closed", !edit.isFinishing)
        assertTrue("save not offered again", edit.findViewById<android.view.View>(R.id.tv_action_post).isEnabled)
        val texts = AppLaunch.texts(main.window.decorView)
        assertTrue("texts: $texts", texts.none { "Kiln firing moved to Saturday" in it } && texts.any { "Kiln firing on Friday night" in it })
    }
}
