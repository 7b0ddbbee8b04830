package com.ixdenex.android

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The profile tab shows the signed-in user's profile as the server has it; its "more" button opens settings, its follower count the followers. */
@RunWith(AppTestRunner::class)
class UserProfileJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun profileTabShowsTheSignedInUser() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"marapeak","email":"mara@peak.example","password":"secret12"}""").getString("key")
        AppLaunch.api("PUT", "user/profile/", """{"name":"Mara Peak","caption":"hills and rivers"}""", key)
        AuthScreens.signIn(key)

        val shown = AppLaunch.fromLauncher()
        val root = shown.window.decorView
        shown.findViewById<View>(R.id.nav_user_profile).performClick()

        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "hills and rivers" in it } })
    }

    /** The "more" button opens settings; the system back key then returns to the profile, and the app stays open; the bell then opens its screen and back returns again. */
    @Test
    fun moreButtonOpensSettingsAndBackReturns() {
        AuthScreens.signIn(AppLaunch.api("POST", "user/register/",
            """{"username":"oakhollow","email":"oak@hollow.example","password":"secret12"}""").getString("key"))
        val main = AppLaunch.fromLauncher() as FragmentActivity
        val host = AuthScreens.openSettings(main)
        assertTrue(host.requireView().findViewById<View>(R.id.setting_item_signout).isShown)

        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(AppLaunch.waitFor { host.navController.currentDestination?.id == R.id.fragment_bottom_nav_host })
        assertFalse(main.isFinishing)
        assertTrue("texts: ${AppLaunch.texts(main.window.decorView)}",
            AppLaunch.waitFor { "oakhollow" in AppLaunch.texts(main.window.decorView) })

        // the screen opened next over the main screen (the bell's activity screen) opens and goes back as well
        AuthScreens.click(AuthScreens.views(main.window.decorView).first { it.id == R.id.notification_icon && it.isShown })
        assertTrue(AppLaunch.waitFor { host.navController.currentDestination?.id == R.id.nav_user_activity })
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(AppLaunch.waitFor { host.navController.currentDestination?.id == R.id.fragment_bottom_nav_host })
        assertFalse(main.isFinishing)
    }

    @Test
    fun followerCountOpensTheFollowers() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"pinecrest","email":"pine@crest.example","password":"secret12"}""").getString("key")
        val birch = AppLaunch.api("POST", "user/register/",
            """{"username":"birchlane","email":"birch@lane.example","password":"secret12"}""").getString("key")
        AppLaunch.api("POST", "user/follow/pinecrest/", "{}", token = birch)
        AuthScreens.signIn(key)

        val main = AppLaunch.fromLauncher() as FragmentActivity
        AuthScreens.click(AuthScreens.profileTab(main).findViewById(R.id.label_followers))
        val root = main.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { "birchlane" in AppLaunch.texts(root) })
    }
}
