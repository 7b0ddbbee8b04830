/*
 * Checks that a link to a channel post opens the app on that post and shows the text stored on the
 * server. The test sets up its data straight on the test server: it registers a user, creates a
 * channel with that user's token and posts text to the channel. It then writes the token into the
 * app's default preferences, so the app starts signed in. The link goes to the unpacking activity,
 * whose started intent must name the main landing activity. That intent is built as a real
 * activity, and the test waits until the post's text appears in its window.
 */
package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import com.ixdenex.android.deeplink.DeeplinkUnpackingActivity
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A link to a channel's post opens the channel and then the post, with the text the server has */
@RunWith(AppTestRunner::class)
class ChannelPostsJobTest {

    @Test
    fun postLinkShowsThePost() {
        val me = AppLaunch.api("POST", "user/register/",
            """{"username":"quaysketcher","email":"quay@sketch.example","password":"secret12"}""").getString("key")
        val id = AppLaunch.api("POST", "feed/channel/",
            """{"name":"Quay Sketchers","description":"Pencil studies of the harbour","category":"music"}""", me).getString("hash_id")
        // The post is sent as a form body, not JSON, through its own OkHttp request with the same
        // Token header.
        val req = Request.Builder().url(AppLaunch.server.baseUrl() + "feed/posts/channel/$id/list/")
            .post(FormBody.Builder().add("text", "Paint-out at the pier on Sunday").build()).header("Authorization", "Token $me").build()
        // check throws with the HTTP code on a non-2xx reply, and use closes the response; the
        // parsed body supplies the post id for the link.
        val post = OkHttpClient().newCall(req).execute().use { check(it.isSuccessful) { "post: ${it.code}" }; JSONObject(it.body!!.string()) }
        // signed in earlier: the app keeps the login's token in its preferences
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("user_token", me).commit()

        // The channel's hash id goes in the path and the post's id in the id query parameter.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("clipapp://channel/$id/post/view?id=${post.getString("id")}"))
        val unpacking = Robolectric.buildActivity(DeeplinkUnpackingActivity::class.java, link).setup().get()
        // Robolectric records a started activity on the shadow instead of launching it, so the
        // test polls with peek, which leaves the intent queued.
        AppLaunch.waitFor { shadowOf(unpacking).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the queue; it is null if nothing was started,
        // and the assertion below then fails with "started: null".
        val started = shadowOf(unpacking).nextStartedActivity
        assertTrue("started: $started", started?.component?.className == MainLandingActivity::class.java.name)
        // Building the landing activity from the started intent passes on whatever the unpacking
        // step put in it.
        val shown: Activity = Robolectric.buildActivity(MainLandingActivity::class.java, started).setup().get()

        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "Paint-out at the pier on Sunday" in it } })
    }
}
