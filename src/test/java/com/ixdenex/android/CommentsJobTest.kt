package com.ixdenex.android

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The comment button of a home-feed video opens its comments sheet, listing what the server holds. */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class CommentsJobTest {

    @Test
    fun commentButtonShowsTheVideosComments() {
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        val owner = AppLaunch.api("POST", "user/register/",
            """{"username":"commentowner","email":"commentowner@walk.example","password":"secret12"}""").getString("key")
        AppLaunch.api("PUT", "user/profile/", """{"image":"${base}media/pierwalker.jpg"}""", owner)
        val videoId = AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","preview":"${base}media/pier.gif",""" +
                """"caption":"fishing boats at dawn"}""", owner).getString("id")
        AppLaunch.api("POST", "video/ixdenex/$videoId/comment/", """{"text":"the light on the water"}""", owner)

        val shown = AppLaunch.fromLauncher()
        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "fishing boats at dawn" in it } })

        root.findViewById<View>(R.id.iv_comment).performClick()

        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "the light on the water" in it } })
    }
}
