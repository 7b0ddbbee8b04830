package com.ixdenex.android

import org.junit.After
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A verified user's like on a feed video reaches the server, a second tap takes it back; signed out, a like asks to sign in. */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class LikeJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun likeButtonLikesAndUnlikesTheVideo() {
        val videoId = VerifyEmailJobTest.postVideo("pierwalker", "sunset at the pier")
        VerifyEmailJobTest.signInVerified("mayaverde")

        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapLike(main)
        assertTrue(AppLaunch.waitFor { VerifyEmailJobTest.likers(videoId) == listOf("mayaverde") })

        VerifyEmailJobTest.tapLike(main)
        assertTrue(AppLaunch.waitFor { VerifyEmailJobTest.likers(videoId).isEmpty() })
    }

    @Test
    fun signedOutLikeOpensTheSignInLandingInstead() {
        val videoId = VerifyEmailJobTest.postVideo("riverfox", "fox by the river")

        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapLike(main)

        assertTrue(AppLaunch.waitFor(5_000) { shadowOf(main).peekNextStartedActivityForResult() != null })
        assertEquals(SocialLandingActivity::class.java.name,
            shadowOf(main).nextStartedActivityForResult.intent.component?.className)
        assertTrue(VerifyEmailJobTest.likers(videoId).isEmpty())
    }
}
