/*
 * Registers a user on the test server, gives the profile a display name and stores the token
 * before launch. It then drives Settings into account details, checks the shown name and email,
 * saves an edited name and polls the server for it. Finally it checks that the username is
 * unchanged.
 */
package com.ixdenex.android

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Settings -> Account details shows the server's profile; a new name, saved, reaches the server. */
@RunWith(AppTestRunner::class)
class AccountDetailsJobTest {

    @Test
    fun accountDetailsShowAndSaveTheProfile() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"tomgale","email":"tom@gale.example","password":"secret12"}""").getString("key")
        AppLaunch.api("PUT", "user/profile/", """{"name":"Tom Gale"}""", token = key)
        // Must precede fromLauncher so the app starts as a returning user.
        AuthScreens.signIn(key)

        val shown = AppLaunch.fromLauncher() as FragmentActivity
        val host = AuthScreens.openSettings(shown)
        host.childFragmentManager.primaryNavigationFragment!!.requireView()
            .findViewById<View>(R.id.setting_item_account_details).performClick()

        val root = shown.window.decorView
        val name = { root.findViewById<EditText>(R.id.field_displayname) }
        // The field fills only after the profile arrives, so it is polled. The failure message
        // lists the texts that were shown.
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { name()?.text?.toString() == "Tom Gale" })
        assertTrue(AppLaunch.texts(root).contains("tom@gale.example"))

        name().setText("Tom Gale Jr")
        val save = root.findViewById<View>(R.id.label_action_save)
        // Save is tapped only once it is visible after the edit.
        assertTrue(AppLaunch.waitFor { save.visibility == View.VISIBLE })
        save.performClick()

        // Saving completes off the main thread, so the server is polled.
        assertTrue(AppLaunch.waitFor { AppLaunch.api("GET", "user/profile/", token = key).optString("name") == "Tom Gale Jr" })
        assertEquals("tomgale", AppLaunch.api("GET", "user/profile/", token = key).getString("username"))
    }
}
