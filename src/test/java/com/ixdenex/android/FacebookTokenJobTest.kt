package com.ixdenex.android

import com.facebook.AccessToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.text.SimpleDateFormat
import java.util.Locale

/** A signed-in start copies the Facebook token the server keeps for the account into the Facebook SDK. */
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
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2027-03-04 10:20:30"), token.expires)
    }
}
