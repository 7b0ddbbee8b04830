package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixdenex.android.deeplink.DeeplinkUnpackingActivity
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Links opened from outside the app: a hashtag's screen, its feed of videos, the user's favourite hashtags. */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class DeepLinkJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun hashtagLinkOpensTheHashtagScreen() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"pierwalker","email":"pier@walk.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/pier.mp4","image":"${base}media/pier.jpg","caption":"sunset #pierlife"}""", key)

        val root = open("clipapp://hashtag/view?hashtag=pierlife").window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).contains("#pierlife") })
    }

    /** A hashtag's feed link plays that hashtag's videos (the server's top ones), not others. */
    @Test
    fun hashtagFeedLinkPlaysTheHashtagsVideos() {
        VerifyEmailJobTest.postVideo("noodlefan", "market noodles at midnight #streetfood")
        VerifyEmailJobTest.postVideo("dunewalker", "dunes at dusk")

        val root = open("https://app.clipapp.example/feed/hashtag/view?hashtag=streetfood").window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "market noodles at midnight" in it } })
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.texts(root).none { "dunes at dusk" in it })
    }

    /** The favourite-hashtags link lists the signed-in user's favourite hashtags. */
    @Test
    fun favouriteHashtagsLinkListsTheUsersFavourites() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"kitefan","email":"kite@fan.example","password":"secret12"}""").getString("key")
        AppLaunch.api("POST", "feed/hashtag/kiteday/favorite/", "{}", key)
        AuthScreens.signIn(key)

        val root = open("https://app.clipapp.example/hashtag/favorites").window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { AppLaunch.texts(root).any { "kiteday" in it } })
    }

    /** The link opened from outside: the deep-link screen hands it to the main screen, which shows it. */
    private fun open(link: String): Activity {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val unpacking = Robolectric.buildActivity(DeeplinkUnpackingActivity::class.java, view).setup().get()
        AppLaunch.waitFor { shadowOf(unpacking).peekNextStartedActivity() != null }
        val started = shadowOf(unpacking).nextStartedActivity
        assertTrue("started: $started", started?.component?.className == MainLandingActivity::class.java.name)
        return Robolectric.buildActivity(MainLandingActivity::class.java, started).setup().get()
    }
}
