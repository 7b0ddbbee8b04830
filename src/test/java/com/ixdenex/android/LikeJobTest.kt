package com.ixdenex.android

import android.widget.TextView
import com.ixdenex.android.app.ui.screen.feedrevamp.HomeContentFeedRevampFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    /**
     * The grid home (shown when its Amplitude experiment is on, which the stand-in never is; here in the app's Hilt
     * host): a like shows on the video's tile, so a second tap takes it back.
     */
    @Test
    fun gridHomeLikeShowsOnTheTileAndASecondTapTakesItBack() {
        val videoId = VerifyEmailJobTest.postVideo("gridwalker", "harbour at noon").first
        VerifyEmailJobTest.signInVerified("noraverde")
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeContentFeedRevampFragment()).commitNow()

        val root = host.window.decorView
        val tile = { AuthScreens.views(root).firstOrNull { it.id == R.id.tv_like_count && it.isShown } as TextView? }
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { tile() != null })
        val unliked = tile()!!.compoundDrawables[0]
        AuthScreens.click(tile()!!)
        assertTrue(AppLaunch.waitFor { VerifyEmailJobTest.likers(videoId) == listOf("noraverde") })
        // the tile turns to the liked heart
        assertTrue(AppLaunch.waitFor { tile()!!.compoundDrawables[0] !== unliked })

        AuthScreens.click(tile()!!)
        assertTrue(AppLaunch.waitFor { VerifyEmailJobTest.likers(videoId).isEmpty() })
    }
}
