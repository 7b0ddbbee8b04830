package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixdenex.android.deeplink.DeeplinkUnpackingActivity
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A hashtag link opened from outside the app lands on that hashtag's screen with its videos. */
@RunWith(AppTestRunner::class)
class DeepLinkJobTest {

    @Test
    fun hashtagLinkOpensTheHashtagScreen() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"pierwalker","email":"pier@walk.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","caption":"sunset #pierlife"}""", key)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("clipapp://hashtag/view?hashtag=pierlife"))
        val unpacking = Robolectric.buildActivity(DeeplinkUnpackingActivity::class.java, link).setup().get()
        AppLaunch.waitFor { shadowOf(unpacking).peekNextStartedActivity() != null }
        val started = shadowOf(unpacking).nextStartedActivity
        assertTrue("started: $started", started?.component?.className == MainLandingActivity::class.java.name)
        val shown: Activity = Robolectric.buildActivity(MainLandingActivity::class.java, started).setup().get()

        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).contains("#pierlife") })
    }
}
