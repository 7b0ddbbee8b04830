/*
 * Drives a channel's Posts tab through the app's own screens, with setup done straight against the
 * test server. The test registers an owner, makes his channel and signs him in; it then opens the
 * Posts tab, taps the new-post button and runs the screen that button starts. It checks the post
 * twice: once on the server and once on the tab. The companion helpers are shared with the other
 * post tests. They put the posts in place over HTTP before opening the tab, so the tab shows them
 * on its first load.
 */
package com.ixdenex.android

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.app.ui.screen.channels.main.ChannelFabs
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The owner of a channel opens its posts tab, taps the new-post button, writes a post and posts it:
 *  the server holds it in that channel and the posts tab lists it. */
@RunWith(AppTestRunner::class)
class ChannelPostCreateJobTest {

    @Test
    fun ownerWritesAPostFromThePostsTab() {
        // Registration returns a token under "key". Later API calls use it, and so does signing
        // in.
        val me = AppLaunch.api("POST", "user/register/",
            """{"username":"kitebuilder","email":"kite@build.example","password":"secret12"}""").getString("key")
        // The channel's "hash_id" is the id that every feed/posts URL below is built from.
        val id = AppLaunch.api("POST", "feed/channel/",
            """{"name":"Kite Builders","description":"Frames, sails and lines","category":"music"}""", me).getString("hash_id")
        // Signing in comes before openPostsTab, so the app it launches opens already signed in as
        // the owner.
        AuthScreens.signIn(me)

        val main = openPostsTab("Kite Builders", "Frames, sails and lines")
        val root = main.window.decorView
        // only the channel's owner is offered the new-post button
        val fabs = AuthScreens.views(root).filterIsInstance<ChannelFabs>().first()
        // views(fabs) evidently includes fabs itself, so `it !== fabs` leaves only its child
        // buttons.
        assertTrue("no new-post button", AppLaunch.waitFor {
            AuthScreens.views(fabs).any { it !== fabs && it.isShown && it.isEnabled }
        })
        AuthScreens.click(AuthScreens.views(fabs).first { it !== fabs && it.isShown && it.isEnabled })

        // The click only records the start for a result. The screen it asked for is built here by
        // hand.
        val started = shadowOf(main).nextStartedActivityForResult
        assertTrue("nothing started", started != null)
        // The class comes from the intent's component, so the test never names the create screen;
        // asSubclass fails if that class is not an Activity.
        val create = Robolectric.buildActivity(Class.forName(started.intent.component!!.className)
            .asSubclass(Activity::class.java), started.intent).setup().get()
        create.findViewById<EditText>(R.id.field_caption).setText("Test flight on the dunes at dawn")
        AuthScreens.click(create.findViewById(R.id.tv_action_post))
        assertTrue("the new-post screen stayed open", AppLaunch.waitFor { create.isFinishing })
        // This hands the create screen's result back to the posts screen, which the test's own
        // launch would not do.
        shadowOf(main).receiveResult(started.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)

        val list = AppLaunch.api("GET", "feed/posts/channel/$id/list/", token = me).getJSONArray("results")
        // The channel is new, so it must list exactly one post, and that post must have the text.
        assertTrue("server: $list", list.length() == 1 && list.getJSONObject(0).toString().contains("Test flight on the dunes at dawn"))
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "Test flight on the dunes at dawn" in it } })
    }

    companion object {
        /**
         * [owner] makes a channel and posts [text] in it; the verified [member] joins it and, from the launcher, sees
         * the post in its Posts tab. Returns the landing screen and the channel's and the post's ids.
         */
        fun memberSeesOwnersPost(owner: String, name: String, description: String, member: String, text: String): Triple<Activity, String, String> {
            val ownerKey = AppLaunch.api("POST", "user/register/",
                """{"username":"$owner","email":"$owner@example.com","password":"secret12"}""").getString("key")
            val id = AppLaunch.api("POST", "feed/channel/",
                """{"name":"$name","description":"$description","category":"music"}""", ownerKey).getString("hash_id")
            val me = VerifyEmailJobTest.signInVerified(member) // only verified users like and comment
            // The member joins with his own token; only the owner's token makes the post.
            AppLaunch.api("POST", "feed/channel/manage/membership/", """{"channel":"$id"}""", me)
            // The post is sent as a form body rather than JSON, with the owner's "Token <key>"
            // header.
            val req = Request.Builder().url(AppLaunch.server.baseUrl() + "feed/posts/channel/$id/list/")
                .post(FormBody.Builder().add("text", text).build()).header("Authorization", "Token $ownerKey").build()
            // use closes the response. check fails the setup with the HTTP status, and the post's
            // id comes from the JSON reply.
            val post = OkHttpClient().newCall(req).execute().use { check(it.isSuccessful) { "post: ${it.code}" }; JSONObject(it.body!!.string()).getString("id") }

            // The tab opens only after the post exists, so its first load should list it.
            val main = openPostsTab(name, description)
            val root = main.window.decorView
            assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { text in AppLaunch.texts(root) })
            return Triple(main, id, post)
        }

        /** From the launcher: the Channels tab, the channel called [name], then its Posts tab. */
        fun openPostsTab(name: String, description: String): Activity {
            val main = AppLaunch.fromLauncher()
            val root = main.window.decorView
            // This result isn't asserted; the click on the next line needs the nav item to be
            // there.
            AppLaunch.waitFor { root.findViewById<View>(R.id.nav_channel_revamp) != null }
            AuthScreens.click(root.findViewById(R.id.nav_channel_revamp))
            assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { name in AppLaunch.texts(root) })
            clickText(root, name)
            assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { description in AppLaunch.texts(root) })
            val posts = main.getString(R.string.label_posts)
            // The tab is picked by its label rather than its position, so it is found wherever
            // Posts sits.
            val tabs = AuthScreens.views(root).filterIsInstance<TabLayout>().first { it.isShown }
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == posts }.select()
            return main
        }

        private fun clickText(root: View, text: String) {
            // This is the first shown TextView whose whole text equals [text].
            var v: View? = AuthScreens.views(root).first { it is android.widget.TextView && it.isShown && it.text?.toString() == text }
            // The loop climbs to the nearest clickable ancestor, the row that takes the tap; v!!
            // fails if no ancestor is clickable.
            while (v != null && !v.isClickable) v = v.parent as? View
            AuthScreens.click(v!!)
        }
    }
}
