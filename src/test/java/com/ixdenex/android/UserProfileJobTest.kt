package com.ixdenex.android

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The profile tab shows the signed-in user's profile as the server has it. */
@RunWith(AppTestRunner::class)
class UserProfileJobTest {

    @Test
    fun profileTabShowsTheSignedInUser() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"marapeak","email":"mara@peak.example","password":"secret12"}""").getString("key")
        AppLaunch.api("PUT", "user/profile/", """{"name":"Mara Peak","caption":"hills and rivers"}""", key)
        AuthScreens.signIn(key)

        val shown = AppLaunch.fromLauncher()
        val root = shown.window.decorView
        shown.findViewById<View>(R.id.nav_user_profile).performClick()

        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "hills and rivers" in it } })
    }
}
