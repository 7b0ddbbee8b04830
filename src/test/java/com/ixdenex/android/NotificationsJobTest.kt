package com.ixdenex.android

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The activity screen (opened by the app's notifications link) lists what the server notified the signed-in user of. */
@RunWith(AppTestRunner::class)
class NotificationsJobTest {

    @Test
    fun activityScreenListsAFollowNotification() {
        val me = AppLaunch.api("POST", "user/register/",
            """{"username":"harborlight","email":"harbor@light.example","password":"secret12"}""").getString("key")
        val other = AppLaunch.api("POST", "user/register/",
            """{"username":"dunerunner","email":"dune@run.example","password":"secret12"}""").getString("key")
        AppLaunch.api("POST", "user/follow/harborlight/", "{}", other)
        // signed in earlier: the app keeps the login's token in its preferences
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("user_token", me).commit()

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("clipapp://notifications/notifications"))
            .setClass(RuntimeEnvironment.getApplication(), MainLandingActivity::class.java)
        val shown = Robolectric.buildActivity(MainLandingActivity::class.java, link).setup().get()

        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "dunerunner" in it } })
    }
}
