package com.ixdenex.android

import app.snapchat.SnapchatTokenStore
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * A signed-in start copies the Facebook token the server keeps for the account into the Facebook SDK, and opens no
 * Facebook log-in screen, whether the account was linked or not.
 */
@RunWith(AppTestRunner::class)
class FacebookTokenJobTest {

    @Test
    fun signedInStartPutsTheLinkedAccountsTokenInTheSdk() {
        AppLaunch.server
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"fiona","email":"fiona@mail.example","password":"secret12"}""").getString("key")
        // The account was linked earlier, as the app links it: the SDK's token, user id and expiry.
        AppLaunch.api("POST", "user/connect/facebook/",
            """{"access_token":{"channel":"facebook","access_token":"fb-token-of-fiona","user_id":"10042","expires":"2027-03-04T10:20:30Z"}}""",
            token = key)
        AuthScreens.signIn(key)

        AppLaunch.fromLauncher()

        assertTrue(AppLaunch.waitFor { AccessToken.getCurrentAccessToken()?.token == "fb-token-of-fiona" })
        val token = AccessToken.getCurrentAccessToken()!!
        assertEquals("10042", token.userId)
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse("2027-03-04 10:20:30"), token.expires)
        assertFalse(AppLaunch.waitFor(3_000) { facebookScreenStarted() })
    }

    @Test
    fun signedInStartWithoutALinkedFacebookAccountOpensNoFacebookScreen() {
        AppLaunch.server
        AccessToken.setCurrentAccessToken(null) // the SDK's token is a process-wide singleton: none, as on a new device
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"gideon","email":"gideon@mail.example","password":"secret12"}""").getString("key")
        // Snapchat only: the start syncs it right after Facebook, so its token marks that the Facebook sync has run.
        AppLaunch.api("POST", "user/connect/snapchat/", """{"access_token":"snap-token-of-gideon"}""", token = key)
        AuthScreens.signIn(key)

        AppLaunch.fromLauncher()

        assertTrue(AppLaunch.waitFor { SnapchatTokenStore.getInstance().accessToken == "snap-token-of-gideon" })
        assertFalse(AppLaunch.waitFor(3_000) { facebookScreenStarted() })
    }

    private fun facebookScreenStarted(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.toList()
            .any { it.component?.className == FacebookActivity::class.java.name }
    }
}
