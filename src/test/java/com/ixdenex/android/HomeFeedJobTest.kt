package com.ixdenex.android

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The home feed tab, opened by the start, lists the videos the server has. */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class HomeFeedJobTest {

    @Test
    fun homeFeedShowsAVideoPostedToTheServer() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"pierwalker","email":"pier@walk.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        // as the app's own flows send them: a profile picture, and a post with its preview (the feed needs both)
        AppLaunch.api("PUT", "user/profile/", """{"image":"${base}media/pierwalker.jpg"}""", key)
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","preview":"${base}media/pier.gif",""" +
                """"caption":"sunset at the pier"}""", key)

        val shown = AppLaunch.fromLauncher()

        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "pierwalker" in it || "sunset at the pier" in it } })
    }
}
