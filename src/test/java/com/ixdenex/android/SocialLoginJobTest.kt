/*
 * Taps the Snapchat sign-up button on the social landing reached from the profile tab, gives the
 * app a bounded wait to react, then checks that it is still signed out, that the landing is still
 * open, and that its e-mail option is shown.
 */
package com.ixdenex.android

import com.ixdenex.android.AuthScreens.click
import com.ixdenex.android.AuthScreens.views
import com.ixdenex.android.app.ui.screen.social.signup.SignupType
import com.ixdenex.android.app.util.UserAuth
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Sign-up with Snapchat: the sign-in service (stand-in) answers signed-out; the app stays signed out on its landing screen. */
@RunWith(AppTestRunner::class)
class SocialLoginJobTest {

    @After
    fun signedOut() = AuthScreens.signOut()

    @Test
    fun signedOutSnapchatAnswerLeavesTheUserOnTheLanding() {
        val landing = AuthScreens.socialLandingFromProfileTab()
        val root = landing.window.decorView
        click(views(root).first { it.tag == SignupType.SNAPCHAT })

        // The result is ignored: the wait ends early if the landing finishes or a user gets signed
        // in, and the assertions below decide the outcome.
        AppLaunch.waitFor(3_000) { landing.isFinishing || UserAuth.isLoggedIn() }
        assertFalse(UserAuth.isLoggedIn())
        assertFalse(landing.isFinishing)
        assertTrue(views(root).any { it.tag == SignupType.EMAIL && it.isShown })
    }
}
