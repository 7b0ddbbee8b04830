package com.ixdenex.android

import android.widget.EditText
import com.ixdenex.android.AuthScreens.click
import com.ixdenex.android.AuthScreens.views
import com.ixdenex.android.app.ui.common.widgets.BirthDateInputView
import com.ixdenex.android.app.ui.screen.social.SocialMainActivity
import com.ixdenex.android.app.ui.screen.social.signup.SignupType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Sign-up by e-mail: Profile tab (signed out) -> e-mail option -> address and password -> birthday -> account on the server. */
@RunWith(AppTestRunner::class)
class SignUpJobTest {

    @Before @After
    fun signedOut() = AuthScreens.signOut()

    @Test
    fun emailSignUpCreatesTheAccountWithItsBirthday() {
        val landing = AuthScreens.socialLandingFromProfileTab()
        val root = landing.window.decorView
        click(views(root).first { it.tag == SignupType.EMAIL })

        val email = root.findViewById<EditText>(R.id.et_email)
        val password = root.findViewById<EditText>(R.id.et_password)
        email.requestFocus()
        email.setText("newbie@mail.test")
        password.requestFocus()            // leaving the address field checks it with the server
        password.setText("Secret123")
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { root.findViewById<android.view.View>(R.id.btn_next).isEnabled })
        click(root.findViewById(R.id.btn_next))

        assertTrue(AppLaunch.waitFor { views(root).any { it is BirthDateInputView } })
        views(root).filterIsInstance<BirthDateInputView>().single().setDate(14, 3, 1999)
        click(root.findViewById(R.id.action_proceed))

        // the server now holds the account: the address and password log in, the profile carries the birthday
        // (the app sends it once the account is made)
        var found: org.json.JSONObject? = null
        assertTrue("no account with a birthday", AppLaunch.waitFor {
            val key = runCatching { AppLaunch.api("POST", "user/login/", """{"email":"newbie@mail.test","password":"Secret123"}""").getString("key") }.getOrNull()
            found = key?.let { AppLaunch.api("GET", "user/profile/", token = it) }
            found?.isNull("birthday") == false
        })
        val profile = found!!
        assertEquals("1999-03-14", profile.getString("birthday"))
        assertEquals("newbie", profile.getString("username"))
    }

    /** The older sign-up page (the log-in page's "sign up"): a username typed with a capital keeps its letters in order. */
    @Test
    fun aUsernameTypedWithACapitalIsLowerCasedInOrder() {
        AppLaunch.server
        val host = Robolectric.buildActivity(SocialMainActivity::class.java).setup().get()
        fun page() = host.supportFragmentManager.findFragmentById(R.id.panel_fragment)?.view
        assertTrue(AppLaunch.waitFor { page() != null })
        click(page()!!.findViewById(R.id.action_signup))
        assertTrue(AppLaunch.waitFor { page()?.findViewById<android.view.View>(R.id.field_username) != null })
        val signup = page()!!

        val username = signup.findViewById<EditText>(R.id.field_username)
        username.requestFocus()
        for (c in "Abe") username.text.insert(username.selectionEnd, c.toString())   // a key at a time, at the cursor
        assertEquals("abe", username.text.toString())
        signup.findViewById<EditText>(R.id.field_mail).setText("abe@mail.test")
        signup.findViewById<EditText>(R.id.field_password).setText("Secret123")
        click(signup.findViewById(R.id.action_signup))

        // the server now holds the account under the name as the field shows it
        var key: String? = null
        assertTrue("texts: ${AppLaunch.texts(signup)}", AppLaunch.waitFor {
            key = runCatching { AppLaunch.api("POST", "user/login/", """{"email":"abe@mail.test","password":"Secret123"}""").getString("key") }.getOrNull()
            key != null
        })
        assertEquals("abe", AppLaunch.api("GET", "user/profile/", token = key).getString("username"))
    }

    @Test
    fun anAddressAlreadyRegisteredIsRefusedBeforeTheBirthdayStep() {
        AppLaunch.api("POST", "user/register/", """{"username":"taken","email":"taken@mail.test","password":"secret12"}""")
        val landing = AuthScreens.socialLandingFromProfileTab()
        val root = landing.window.decorView
        click(views(root).first { it.tag == SignupType.EMAIL })

        val email = root.findViewById<EditText>(R.id.et_email)
        email.requestFocus()
        email.setText("taken@mail.test")
        root.findViewById<EditText>(R.id.et_password).apply { requestFocus(); setText("Secret123") }

        val error = root.findViewById<android.widget.TextView>(R.id.label_error_message)
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { error.isShown && error.text.isNotEmpty() })
        assertFalse(root.findViewById<android.view.View>(R.id.btn_next).isEnabled)
    }
}
