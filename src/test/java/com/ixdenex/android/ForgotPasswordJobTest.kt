/*
 * Walks the signed-out e-mail log-in path to the reset-password screen and checks that the
 * confirmation names the address that was entered. Sign-out runs both before and after the test,
 * so it starts on the social landing screen and leaves no session behind for later tests.
 */
package com.ixdenex.android

import android.widget.EditText
import android.widget.TextView
import com.ixdenex.android.AuthScreens.click
import com.ixdenex.android.AuthScreens.views
import com.ixdenex.android.app.ui.screen.social.login.LoginType
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Password reset: e-mail log-in screen -> "forgot password" -> address -> the screen says the link was sent. */
@RunWith(AppTestRunner::class)
class ForgotPasswordJobTest {

    @Before @After
    fun signedOut() = AuthScreens.signOut()

    @Test
    fun resetRequestShowsTheLinkWasSent() {
        val landing = AuthScreens.socialLandingFromProfileTab()
        val root = landing.window.decorView
        AuthScreens.clickLink(root.findViewById<TextView>(R.id.tv_login))
        // The log-in options are tagged with their LoginType; filtering on isShown skips any copy
        // of the tag that is not on screen.
        assertTrue(AppLaunch.waitFor { views(root).any { it.tag == LoginType.EMAIL && it.isShown } })
        click(views(root).first { it.tag == LoginType.EMAIL && it.isShown })
        assertTrue(AppLaunch.waitFor { root.findViewById<android.view.View>(R.id.action_forgot_password) != null })
        click(root.findViewById(R.id.action_forgot_password))

        // The reset screen counts as open once its reset action exists, and only then is the
        // address typed.
        assertTrue(AppLaunch.waitFor { root.findViewById<android.view.View>(R.id.action_reset_password) != null })
        root.findViewById<EditText>(R.id.field_email).setText("pier@walk.test")
        click(root.findViewById(R.id.action_reset_password))

        val sent = root.findViewById<TextView>(R.id.label_success_description)
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { sent.isShown && "pier@walk.test" in sent.text })
    }
}
