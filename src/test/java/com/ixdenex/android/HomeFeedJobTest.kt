package com.ixdenex.android

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The home feed tab, opened by the start, lists the videos the server has. */
@RunWith(AppTestRunner::class)
class HomeFeedJobTest {

    @Test
    fun homeFeedShowsAVideoPostedToTheServer() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"pierwalker","email":"pier@walk.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","caption":"sunset at the pier"}""", key)

        val shown = AppLaunch.fromLauncher()

        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "pierwalker" in it || "sunset at the pier" in it } })
    }
}
