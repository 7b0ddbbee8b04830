package com.ixdenex.android

import android.view.View
import com.ixdenex.android.app.util.UserAuth
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The profile tab shows the signed-in user's profile as the server has it. */
@RunWith(AppTestRunner::class)
class UserProfileJobTest {

    @Test
    fun profileTabShowsTheSignedInUser() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"marapeak","email":"mara@peak.example","password":"secret12"}""").getString("key")
        AppLaunch.api("PUT", "user/profile/", """{"name":"Mara Peak","caption":"hills and rivers"}""", key)
        // As in a new process: UserAuth is a process-wide singleton that would keep an earlier test's Application.
        UserAuth::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UserAuth.initialize(RuntimeEnvironment.getApplication())
        UserAuth.saveToken(key)

        val shown = AppLaunch.fromLauncher()
        val root = shown.window.decorView
        shown.findViewById<View>(R.id.nav_user_profile).performClick()

        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "hills and rivers" in it } })
    }
}
