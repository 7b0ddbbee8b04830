/*
 * Runs the e-mail login flow end to end against the test server. Each test first registers an
 * account through `AppLaunch.api`, then `emailLoginScreen` walks from the Profile tab to the
 * e-mail form and returns its decor view. The test fills the address and password, clicks login
 * and polls `UserAuth` or the Facebook SDK for the result. Signing out before and after every test
 * keeps one test's session out of the next.
 */
package com.ixdenex.android

import android.widget.EditText
import android.widget.TextView
import com.facebook.AccessToken
import com.ixdenex.android.AuthScreens.click
import com.ixdenex.android.AuthScreens.views
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.app.ui.screen.social.login.LoginType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Log in by e-mail: Profile tab (signed out) -> "log in" link -> e-mail option -> address and password -> signed in. */
@RunWith(AppTestRunner::class)
class EmailLoginJobTest {

    /**
     * Running on both sides clears a session left by an earlier class as well as the one this test
     * creates.
     */
    @Before @After
    fun signedOut() = AuthScreens.signOut()

    private fun emailLoginScreen(): android.view.View {
        val landing = AuthScreens.socialLandingFromProfileTab()
        val root = landing.window.decorView
        AuthScreens.clickLink(root.findViewById<TextView>(R.id.tv_login))
        // The e-mail option is found by its tag, not by an id, and only once it is shown; on a
        // timeout the message lists the screen's texts.
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { views(root).any { it.tag == LoginType.EMAIL && it.isShown } })
        click(views(root).first { it.tag == LoginType.EMAIL && it.isShown })
        assertTrue(AppLaunch.waitFor { root.findViewById<EditText>(R.id.field_email) != null })
        return root
    }

    /** One start for both cases (a second start in one test JVM can come up with the first's state). */
    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        AppLaunch.api("POST", "user/register/", """{"username":"pierwalker","email":"pier@walk.test","password":"secret12"}""")
        val root = emailLoginScreen()
        root.findViewById<EditText>(R.id.field_email).setText("pier@walk.test")
        root.findViewById<EditText>(R.id.field_password).setText("wrong123")
        click(root.findViewById(R.id.action_login))
        // The result of this 3-second wait is ignored: it only gives a wrongly accepted login time
        // to happen before `assertFalse` checks.
        AppLaunch.waitFor(3_000) { UserAuth.isLoggedIn() }
        assertFalse(UserAuth.isLoggedIn())

        // Only the password changes here, so the same form must still work after a refused
        // attempt.
        root.findViewById<EditText>(R.id.field_password).setText("secret12")
        click(root.findViewById(R.id.action_login))
        assertTrue("not signed in; texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { UserAuth.isLoggedIn() })
    }

    /** The account's linked Facebook token, kept by the server without an expiry, is handed to the SDK at login. */
    @Test
    fun aLinkedFacebookTokenWithoutExpiryIsHandedOnAtLogin() {
        // The `key` from registering is the account's auth token, which the connect call below
        // needs.
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"nadiaosei","email":"nadia@osei.test","password":"secret12"}""").getString("key")
        // This token is linked with no `expires` field, unlike a linked token that carries an
        // expiry.
        AppLaunch.api("POST", "user/connect/facebook/",
            """{"access_token":{"channel":"facebook","access_token":"fb-token-of-nadia","user_id":"10077"}}""", token = key)
        val root = emailLoginScreen()
        root.findViewById<EditText>(R.id.field_email).setText("nadia@osei.test")
        root.findViewById<EditText>(R.id.field_password).setText("secret12")
        click(root.findViewById(R.id.action_login))
        assertTrue(AppLaunch.waitFor { AccessToken.getCurrentAccessToken()?.token == "fb-token-of-nadia" })
    }
}
