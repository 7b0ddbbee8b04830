package com.ixdenex.android

import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The super-like info button on a feed video opens the "More info" sheet, whose "About campaign" opens the campaign page. */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class SuperLikeInfoJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun theInfoSheetOpensTheCampaignPage() {
        VerifyEmailJobTest.postVideo("pierwalker", "sunset at the pier")
        VerifyEmailJobTest.signInVerified("mayaverde")

        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapOnVideo(main, R.id.action_superlike_info)
        VerifyEmailJobTest.tapInDialog(main.getString(R.string.label_about_campaign))

        val nav = (main as NavigationHost).getNavController()
        assertTrue(AppLaunch.waitFor { nav.currentDestination?.id == R.id.fragment_superlike_campaign })
        assertEquals(main.getString(R.string.scouted_url) + "superlike/campaign/", nav.currentBackStackEntry!!.arguments!!.getString("url"))
    }
}
