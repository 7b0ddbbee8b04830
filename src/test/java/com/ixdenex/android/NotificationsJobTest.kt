package com.ixdenex.android

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The activity screen (opened by the app's notifications link) lists what the server notified the signed-in user of. */
@RunWith(AppTestRunner::class)
class NotificationsJobTest {

    @Test
    fun activityScreenListsAFollowNotification() {
        val me = AppLaunch.api("POST", "user/register/",
            """{"username":"harborlight","email":"harbor@light.example","password":"secret12"}""").getString("key")
        val other = AppLaunch.api("POST", "user/register/",
            """{"username":"dunerunner","email":"dune@run.example","password":"secret12"}""").getString("key")
        AppLaunch.api("POST", "user/follow/harborlight/", "{}", other)
        // signed in earlier: the app keeps the login's token in its preferences
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("user_token", me).commit()

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("clipapp://notifications/notifications"))
            .setClass(RuntimeEnvironment.getApplication(), MainLandingActivity::class.java)
        val shown = Robolectric.buildActivity(MainLandingActivity::class.java, link).setup().get()

        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "dunerunner" in it } })
    }

    @Test
    fun activityScreenShowsTheServersSecondPageWhenScrolledToTheEnd() {
        val me = AppLaunch.api("POST", "user/register/",
            """{"username":"tidewatcher","email":"tide@watch.example","password":"secret12"}""").getString("key")
        // one follower more than a server page (20) holds: the earliest follow is on page 2
        for (i in 1..21) {
            val fan = "pagefan%02d".format(i)
            val key = AppLaunch.api("POST", "user/register/",
                """{"username":"$fan","email":"$fan@fans.example","password":"secret12"}""").getString("key")
            AppLaunch.api("POST", "user/follow/tidewatcher/", "{}", key)
        }
        AuthScreens.signIn(me)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("clipapp://notifications/notifications"))
            .setClass(RuntimeEnvironment.getApplication(), MainLandingActivity::class.java)
        val shown = Robolectric.buildActivity(MainLandingActivity::class.java, link).setup().get()

        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "pagefan21" in it } })
        // the user scrolls to the end of the first page; the next page is loaded and its entries show
        val list = root.findViewById<RecyclerView>(R.id.list_notifs)
        val pageTwoShown = AppLaunch.waitFor {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            AppLaunch.texts(root).any { "pagefan01" in it }
        }
        assertTrue("texts at the end of the list: ${AppLaunch.texts(root)}", pageTwoShown)
    }
}
