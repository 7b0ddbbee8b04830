package com.ixdenex.android

import android.preference.PreferenceManager
import android.view.View
import org.junit.Assert.assertTrue
import com.ixdenex.android.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The Channels tab lists a channel the server has; tapping it opens the channel, and its join button makes the user a member. */
@RunWith(AppTestRunner::class)
class ChannelsJobTest {

    @Test
    fun exploreOpensTheChannelAndJoinsIt() {
        val owner = AppLaunch.api("POST", "user/register/",
            """{"username":"oilpainter","email":"oil@paint.example","password":"secret12"}""").getString("key")
        val me = VerifyEmailJobTest.signInVerified("marenfolk") // only verified users join
        val ch = AppLaunch.api("POST", "feed/channel/", """{"name":"Harbour Painters","description":"Boats in oil and watercolour","category":"music"}""", owner)
        val id = ch.getString("hash_id")
        // signed in earlier: the app keeps the login's token in its preferences
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("user_token", me).commit()

        val root = ChannelTabJobTest.channelsTab()
        AuthScreens.tapText(root, "Harbour Painters")
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "Boats in oil and watercolour" in it } })

        AppLaunch.waitFor { root.findViewById<View>(R.id.button_channel_membership_action)?.isEnabled == true }
        root.findViewById<View>(R.id.button_channel_membership_action).performClick()
        val joined = AppLaunch.waitFor { memberRole(id, "marenfolk") == "member" }
        assertTrue("members: ${AppLaunch.api("GET", "feed/channel/$id/members/")}", joined)
    }

    private fun memberRole(channel: String, username: String): String? {
        val results = AppLaunch.api("GET", "feed/channel/$channel/members/").getJSONArray("results")
        for (i in 0 until results.length()) {
            val m = results.getJSONObject(i)
            if (m.optString("username") == username) return m.optString("role")
        }
        return null
    }
}
