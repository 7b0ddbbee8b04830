package com.ixdenex.android

import android.app.Activity
import android.view.View
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The Channels tab's own screens: "My channel" lists the user's channels and opens one; the create button leads to the new channel's form. */
@RunWith(AppTestRunner::class)
class ChannelTabJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun myChannelOpensTheUsersChannel() {
        val me = VerifyEmailJobTest.signInVerified("kilnpotter")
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
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { root.findViewById<View?>(R.id.img_create_channel)?.isShown == true })
        AuthScreens.click(root.findViewById(R.id.img_create_channel))
        // a page about channels first, then the form
        AuthScreens.tapText(root, root.context.getString(R.string.title_create_channel))
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { root.findViewById<View?>(R.id.field_channel_name)?.isShown == true })
    }

    companion object {
        /** Starts the app and opens its Channels tab; the window's root. */
        fun channelsTab(): View {
            val main: Activity = AppLaunch.fromLauncher()
            val root = main.window.decorView
            assertTrue(AppLaunch.waitFor { root.findViewById<View?>(R.id.nav_channel_revamp) != null })
            root.findViewById<View>(R.id.nav_channel_revamp).performClick()
            return root
        }
    }
}
