package com.ixdenex.android

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A verified user's like on a feed video reaches the server, a second tap takes it back. */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class LikeJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun likeButtonLikesAndUnlikesTheVideo() {
        val videoId = VerifyEmailJobTest.postVideo("pierwalker", "sunset at the pier").first
        VerifyEmailJobTest.signInVerified("mayaverde")

        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapLike(main)
        assertTrue(AppLaunch.waitFor { VerifyEmailJobTest.likers(videoId) == listOf("mayaverde") })

        VerifyEmailJobTest.tapLike(main)
        assertTrue(AppLaunch.waitFor { VerifyEmailJobTest.likers(videoId).isEmpty() })
    }
}
