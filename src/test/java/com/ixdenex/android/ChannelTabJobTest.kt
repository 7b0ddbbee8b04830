/*
 * Covers the Channels tab's own screens with data the test creates on the server first. Each test
 * signs in a verified user, makes its channel through the API, then opens the tab with channelsTab
 * and drives views by text or id. The app loads asynchronously, so every step waits with
 * AppLaunch.waitFor before it clicks or asserts. Outcomes are checked on screen texts or by
 * reading the channel back from the server. ChannelsJobTest reuses the shared channelsTab helper.
 */
package com.ixdenex.android

import android.app.Activity
import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The Channels tab's own screens: "My channel" lists the user's channels and opens one, whose "more" sheet edits it; its
 * requests row lists the requests to join, one of which the owner accepts; the create button leads to the new channel's form.
 */
@RunWith(AppTestRunner::class)
class ChannelTabJobTest {

    /**
     * Signs out after every test, including failed ones, so the next test does not start as the
     * previous user.
     */
    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun myChannelOpensTheUsersChannel() {
        // The returned token is used as the owner's credential for the API calls that follow.
        val me = VerifyEmailJobTest.signInVerified("kilnpotter")
        // The channel is created before the app starts, so the tab's first load already lists it.
        AppLaunch.api("POST", "feed/channel/", """{"name":"Kiln Potters","description":"Stoneware fired on Fridays","category":"music"}""", me)
        val root = channelsTab()
        AuthScreens.tapText(root, root.context.getString(R.string.label_my_channel))
        AuthScreens.tapText(root, "Kiln Potters")
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "Stoneware fired on Fridays" in it } })
    }

    @Test
    fun createButtonLeadsToTheNewChannelForm() {
        VerifyEmailJobTest.signInVerified("glazemixer") // only verified users create channels
        val root = channelsTab()
        // A view that is not found yet counts as not shown, so the wait polls until the button
        // exists and is visible.
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { root.findViewById<View?>(R.id.img_create_channel)?.isShown == true })
        AuthScreens.click(root.findViewById(R.id.img_create_channel))
        // a page about channels first, then the form
        AuthScreens.tapText(root, root.context.getString(R.string.title_create_channel))
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { root.findViewById<View?>(R.id.field_channel_name)?.isShown == true })
    }

    @Test
    fun ownerEditsTheChannelsName() {
        val me = VerifyEmailJobTest.signInVerified("reedweaver")
        // as the app's create form sends it: with its picture (the edit form requires one)
        val image = AppLaunch.server.baseUrl().removeSuffix("v1/") + "media/reeds.jpg"
        val id = AppLaunch.api("POST", "feed/channel/",
            """{"name":"Reed Weavers","description":"Baskets from river reeds","category":"music","image":"$image"}""", me).getString("hash_id")
        val root = channelsTab()
        AuthScreens.tapText(root, root.context.getString(R.string.label_my_channel))
        AuthScreens.tapText(root, "Reed Weavers")
        // The more button is clicked only once it is enabled.
        assertTrue(AppLaunch.waitFor { root.findViewById<View?>(R.id.action_more)?.isEnabled == true })
        AuthScreens.click(root.findViewById(R.id.action_more))
        // The sheet's entry is chosen by its label string, not by an id.
        VerifyEmailJobTest.tapInDialog(root.context.getString(R.string.label_edit_channel))

        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { root.findViewById<View?>(R.id.field_channel_name)?.isShown == true })
        // The field is filled with setText, not typed key by key.
        root.findViewById<EditText>(R.id.field_channel_name).setText("Reed and Rush Weavers")
        assertTrue(AppLaunch.waitFor { root.findViewById<View>(R.id.btn_action_save).isShown })
        AuthScreens.click(root.findViewById(R.id.btn_action_save))
        // The save reaches the server asynchronously, so the test polls GET until the stored name
        // matches.
        assertTrue(AppLaunch.waitFor { AppLaunch.api("GET", "feed/channel/$id/").getString("name") == "Reed and Rush Weavers" })
    }

    @Test
    fun ownerAcceptsARequestToJoin() {
        val me = VerifyEmailJobTest.signInVerified("choirleader")
        // The semi-private privacy setting makes joining a request that the owner must accept.
        val id = AppLaunch.api("POST", "feed/channel/",
            """{"name":"Lighthouse Choir","description":"Sea shanties at dusk","category":"music","privacy":"semi-private"}""", me).getString("hash_id")
        // The singer exists only on the server; it never signs in to the app.
        val singer = AppLaunch.api("POST", "user/register/",
            """{"username":"tenorvoice","email":"tenor@voice.example","password":"secret12"}""").getString("key")
        // as the request wall sends it (ChannelsJobTest.requestOnlyChannelTakesARequestToJoin)
        AppLaunch.api("POST", "feed/channel/manage/collaborator/", """{"channel":"$id"}""", singer)

        val root = channelsTab()
        AuthScreens.tapText(root, root.context.getString(R.string.label_my_channel))
        // The requests row is clicked only once it is shown.
        assertTrue(AppLaunch.waitFor { root.findViewById<View?>(R.id.ly_channel_request)?.isShown == true })
        AuthScreens.click(root.findViewById(R.id.ly_channel_request))
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { AppLaunch.texts(root).any { "tenorvoice" in it } })
        // Only one request exists, so the first shown accept button belongs to the singer's row.
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.btn_action_positive && it.isShown })
        // Reading the channel with the singer's token gives that user's role; optString returns ""
        // while no role is set.
        assertTrue(AppLaunch.waitFor { AppLaunch.api("GET", "feed/channel/$id/", token = singer).optString("role") == "member" })
    }

    companion object {
        /** Starts the app and opens its Channels tab; the window's root. */
        fun channelsTab(): View {
            val main: Activity = AppLaunch.fromLauncher()
            val root = main.window.decorView
            // The navigation item may not be inflated right after launch, so the test polls until
            // findViewById finds it.
            assertTrue(AppLaunch.waitFor { root.findViewById<View?>(R.id.nav_channel_revamp) != null })
            root.findViewById<View>(R.id.nav_channel_revamp).performClick()
            return root
        }
    }
}
