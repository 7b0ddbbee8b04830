package com.ixdenex.android

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A member taps the like of a post in the channel's posts tab: the server counts his like and the tab shows it. */
@RunWith(AppTestRunner::class)
class ChannelPostLikeJobTest {

    @Test
    fun memberLikesAPostInThePostsTab() {
        val owner = AppLaunch.api("POST", "user/register/",
            """{"username":"loomweaver","email":"loom@weave.example","password":"secret12"}""").getString("key")
        val id = AppLaunch.api("POST", "feed/channel/",
            """{"name":"Hand Weavers","description":"Looms, yarn and patterns","category":"music"}""", owner).getString("hash_id")
        val me = VerifyEmailJobTest.signInVerified("yarnspinner") // only verified users like
        AppLaunch.api("POST", "feed/channel/manage/membership/", """{"channel":"$id"}""", me)
        val req = Request.Builder().url(AppLaunch.server.baseUrl() + "feed/posts/channel/$id/list/")
            .post(FormBody.Builder().add("text", "New warp on the big loom").build()).header("Authorization", "Token $owner").build()
        val post = OkHttpClient().newCall(req).execute().use { check(it.isSuccessful) { "post: ${it.code}" }; JSONObject(it.body!!.string()).getString("id") }

        val main = ChannelPostCreateJobTest.openPostsTab("Hand Weavers", "Looms, yarn and patterns")
        val root = main.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { "New warp on the big loom" in AppLaunch.texts(root) })
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.icon_like && it.isShown })

        assertTrue("likes: ${AppLaunch.api("GET", "feed/posts/channel/$id/post/$post/like/")}", AppLaunch.waitFor {
            AppLaunch.api("GET", "feed/posts/channel/$id/post/$post/like/").getJSONArray("results").toString().contains("yarnspinner")
        })
        fun likes() = (AuthScreens.views(root).first { it.id == R.id.tv_like_count && it.isShown } as android.widget.TextView).text.toString()
        assertTrue("like count: ${likes()}", AppLaunch.waitFor { likes() == "1" })
    }
}
