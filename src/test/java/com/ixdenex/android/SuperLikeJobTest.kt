package com.ixdenex.android

import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * A verified user's super-like on another user's feed video: with no super-likes in the wallet, the app
 * offers "Get superlikes", and "Learn more" opens the super-like page with the user's name; nothing is sent.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class SuperLikeJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun anEmptyWalletOffersSuperLikesAndLearnMoreOpensTheirPage() {
        val videoId = VerifyEmailJobTest.postVideo("pierwalker", "sunset at the pier").first
        VerifyEmailJobTest.signInVerified("mayaverde")

        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapOnVideo(main, R.id.action_superlike)
        VerifyEmailJobTest.tapInDialog(main.getString(R.string.label_learn_more))

        val nav = (main as NavigationHost).getNavController()
        assertTrue(AppLaunch.waitFor { nav.currentDestination?.id == R.id.fragment_web_view })
        assertEquals(main.getString(R.string.scouted_url) + "superlike/?username=mayaverde",
            nav.currentBackStackEntry!!.arguments!!.getString("url"))
        assertEquals(0, AppLaunch.api("GET", "video/ixdenex/$videoId/").getInt("votes"))
    }
}
