package com.ixdenex.android

import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Signed out, a like on a feed video asks to sign in and sends nothing. Its own class (a fresh JVM): a second start
 * of the app in one JVM comes up with the state the first left.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class SignedOutLikeJobTest {

    @Test
    fun signedOutLikeOpensTheSignInLandingInstead() {
        val videoId = VerifyEmailJobTest.postVideo("riverfox", "fox by the river").first

        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapLike(main)

        assertTrue(AppLaunch.waitFor { shadowOf(main).peekNextStartedActivityForResult() != null })
        assertEquals(SocialLandingActivity::class.java.name,
            shadowOf(main).nextStartedActivityForResult.intent.component?.className)
        assertTrue(VerifyEmailJobTest.likers(videoId).isEmpty())
    }
}
