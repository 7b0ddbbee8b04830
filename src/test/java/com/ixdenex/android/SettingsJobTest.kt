/*
 * Registers an account through the server API, signs the app in with its key, opens settings from
 * the launched activity, taps sign-out and confirms the dialog. It passes once the app reports
 * signed out and the old key can no longer read the profile.
 */
package com.ixdenex.android

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.ixdenex.android.app.util.UserAuth
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Settings, opened by the app's settings action, signs the user out on the server and in the app. */
@RunWith(AppTestRunner::class)
class SettingsJobTest {

    @Test
    fun signOutEndsTheSession() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"tomgale","email":"tom@gale.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)

        val shown = AppLaunch.fromLauncher() as FragmentActivity
        val host = AuthScreens.openSettings(shown)
        val settings = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        settings.findViewById<View>(R.id.setting_item_signout).performClick()
        AppLaunch.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        positiveButton(ShadowDialog.getLatestDialog()).performClick()

        // Both checks matter: the app's flag alone would pass even if the server kept the key
        // alive, and runCatching turns the rejected request into a failure result.
        assertTrue(AppLaunch.waitFor { !UserAuth.isLoggedIn() })
        assertFalse(runCatching { AppLaunch.api("GET", "user/profile/", token = key) }.isSuccess)
    }

    /**
     * Covers AppCompat's and the platform's AlertDialog, which are unrelated classes; any other
     * dialog fails the test.
     */
    private fun positiveButton(dialog: android.app.Dialog): View = when (dialog) {
        is androidx.appcompat.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        is AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        else -> error("dialog $dialog")
    }
}
