/*
 * Checks joining channels from the Channels tab against the test server. In each test an owner
 * registered through the API creates the channel, and a verified user signs in to the app. The app
 * user opens the channel from the tab and presses its membership button. For an open channel, the
 * members list on the server must show the user as a member and the button must show the member
 * label. For a request-only channel, the request must appear in the owner's list of collaborator
 * requests.
 */
package com.ixdenex.android

import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import com.ixdenex.android.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The Channels tab lists a channel the server has; tapping it opens the channel, and its join button makes the user a
 * member, as the button then shows; a request-only channel's button asks its owner to let the user in.
 */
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
        // Joining reaches the server asynchronously, so the test polls the members list through
        // memberRole.
        val joined = AppLaunch.waitFor { memberRole(id, "marenfolk") == "member" }
        // On failure, the message shows the whole members reply.
        assertTrue("members: ${AppLaunch.api("GET", "feed/channel/$id/members/")}", joined)
        val button = root.findViewById<TextView>(R.id.button_channel_membership_action)
        // The label is read from the string resource, so the test follows whatever text the app
        // uses.
        assertTrue("button: ${button.text}", AppLaunch.waitFor { button.text == root.context.getString(R.string.label_member) })
    }

    @Test
    fun requestOnlyChannelTakesARequestToJoin() {
        val owner = AppLaunch.api("POST", "user/register/",
            """{"username":"keeperbell","email":"keeper@bell.example","password":"secret12"}""").getString("key")
        // The semi-private privacy setting turns the join button into a request.
        AppLaunch.api("POST", "feed/channel/",
            """{"name":"Lighthouse Choir","description":"Sea shanties at dusk","category":"music","privacy":"semi-private"}""", owner)
        VerifyEmailJobTest.signInVerified("altoshore")

        val root = ChannelTabJobTest.channelsTab()
        AuthScreens.tapText(root, "Lighthouse Choir")
        assertTrue(AppLaunch.waitFor { root.findViewById<View>(R.id.button_channel_membership_action)?.isEnabled == true })
        AuthScreens.click(root.findViewById(R.id.button_channel_membership_action))
        // On this channel the join button asks for confirmation, and the send-request entry sends
        // the request.
        AuthScreens.tapText(root, root.context.getString(R.string.label_send_request))
        assertTrue(AppLaunch.waitFor {
            // The owner's token reads the owner's incoming requests; a match on the username
            // anywhere in the JSON text is enough.
            AppLaunch.api("GET", "feed/channel/list/user/collaborator-request/", token = owner).toString().contains("altoshore")
        })
    }

    /**
     * Returns the role of the first member whose username matches, or null if none does; only the
     * "results" array of one reply is read. For example, [{oilpainter, owner}, {marenfolk,
     * member}] with "marenfolk" gives "member".
     */
    private fun memberRole(channel: String, username: String): String? {
        val results = AppLaunch.api("GET", "feed/channel/$channel/members/").getJSONArray("results")
        for (i in 0 until results.length()) {
            val m = results.getJSONObject(i)
            if (m.optString("username") == username) return m.optString("role")
        }
        return null
    }
}
