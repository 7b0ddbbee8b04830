package com.ixdenex.android

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.event.UserLogoutUpdate
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity
import com.ixdenex.android.mvvm.GlobalEventBus
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The home feed's channel switcher lists the user's channels; picking one shows that channel's videos in the home
 * feed, under the channel's name.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class ChannelSwitchJobTest {

    @Test
    fun pickingAChannelShowsItsVideosInTheHomeFeed() {
        val (videoId, key) = VerifyEmailJobTest.postVideo("quaypainter", "boats at the quay")
        val channel = AppLaunch.api("POST", "feed/channel/",
            """{"name":"Quay Painters","description":"Paintings of the harbour","category":"music"}""", key).getString("hash_id")
        val add = Request.Builder().url(AppLaunch.server.baseUrl() + "feed/channel/manage/lomotifs/")
            .post(FormBody.Builder().add("ixdenex_id", videoId).add("channels_add", channel).build())
            .header("Authorization", "Token $key").build()
        OkHttpClient().newCall(add).execute().use { check(it.isSuccessful) { "add: ${it.code}" } }
        VerifyEmailJobTest.postVideo("gullwatcher", "gulls over the harbour")
        AuthScreens.signIn(key)
        val main = AppLaunch.fromLauncher()
        val root = main.window.decorView

        VerifyEmailJobTest.tapOnVideo(main, R.id.channel_switcher)
        AuthScreens.tapText(root, "Quay Painters")

        // the feed now holds the channel's video alone
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            val feed = AuthScreens.views(root).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.list_ixdenex_feed && it.isShown }
            main.findViewById<TextView?>(R.id.channel_switcher)?.text?.toString() == "Quay Painters" && feed != null &&
                AppLaunch.texts(feed).any { "boats at the quay" in it } && AppLaunch.texts(feed).none { "gulls over the harbour" in it }
        })
    }

    @Test
    fun signingOutOnAChannelBringsBackTheForYouFeed() {
        VerifyEmailJobTest.postVideo("ferrywatcher", "the morning ferry")
        val (videoId, key) = VerifyEmailJobTest.postVideo("dockrigger", "ropes on the dock")
        val channel = AppLaunch.api("POST", "feed/channel/",
            """{"name":"Dock Riggers","description":"Rigging at the docks","category":"music"}""", key).getString("hash_id")
        val add = Request.Builder().url(AppLaunch.server.baseUrl() + "feed/channel/manage/lomotifs/")
            .post(FormBody.Builder().add("ixdenex_id", videoId).add("channels_add", channel).build())
            .header("Authorization", "Token $key").build()
        OkHttpClient().newCall(add).execute().use { check(it.isSuccessful) { "add: ${it.code}" } }
        AuthScreens.signIn(key)
        val main = AppLaunch.fromLauncher()
        val root = main.window.decorView
        fun switcher() = main.findViewById<TextView?>(R.id.channel_switcher)?.text?.toString()
        fun loading() = main.findViewById<SwipeRefreshLayout?>(R.id.refresh_feed)?.isRefreshing
        fun videos() = main.findViewById<RecyclerView?>(R.id.list_ixdenex_feed)?.adapter?.itemCount
        VerifyEmailJobTest.tapOnVideo(main, R.id.channel_switcher)
        AuthScreens.tapText(root, "Dock Riggers")
        // the channel's one video
        assertTrue("loading: ${loading()}, videos: ${videos()}", AppLaunch.waitFor {
            switcher() == "Dock Riggers" && loading() == false && videos() == 1
        })

        // signed out as the app does it: the token goes, then the app announces the logout
        AuthScreens.signOut()
        GlobalEventBus.post(UserLogoutUpdate())

        // For You again, loaded: the other user's video follows the channel's (the newest, still in view)
        assertTrue("loading: ${loading()}, videos: ${videos()}", AppLaunch.waitFor {
            switcher() == "For You" && loading() == false && (videos() ?: 0) > 1 &&
                AppLaunch.texts(main.findViewById(R.id.list_ixdenex_feed)).any { "ropes on the dock" in it }
        })
    }

    @Test
    fun theChannelAGuestLogsInForComesBackAfterTheHomeScreenWasRecreated() {
        val (_, key) = VerifyEmailJobTest.postVideo("harbourguest", "boats in the fog")
        AuthScreens.signOut()
        val first = AppLaunch.fromLauncher()
        val controller = Robolectric.buildActivity(MainLandingActivity::class.java, first.intent).setup()
        val main = controller.get()
        VerifyEmailJobTest.tapOnVideo(main, R.id.channel_switcher)
        // a guest picks Following: the log-in opens for it
        AuthScreens.tapText(main.window.decorView, "Following")
        assertTrue(AppLaunch.waitFor { shadowOf(main).peekNextStartedActivityForResult() != null })
        val started = shadowOf(main).nextStartedActivityForResult
        // the home screen is recreated (as on a rotation) while the log-in shows; the user logs in and it closes
        controller.recreate()
        AuthScreens.signIn(key)
        val landing = Robolectric.buildActivity(SocialLandingActivity::class.java, started.intent).setup().get()
        landing.finish()
        shadowOf(controller.get()).receiveResult(started.intent, shadowOf(landing).resultCode, shadowOf(landing).resultIntent)

        // the picked channel comes back with the log-in: the channel list closes on it
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        assertTrue(AppLaunch.waitFor { host.navController.currentDestination?.id == host.navController.graph.startDestinationId })
    }

    @Test
    fun aSecondPageOfChannelsShowsEachChannelOnce() {
        val (_, key) = VerifyEmailJobTest.postVideo("pierkeeper", "lamps on the pier")
        // one channel more than the server's page of 20
        for (n in 1..21) AppLaunch.api("POST", "feed/channel/",
            """{"name":"Pier $n","description":"Lamps on pier $n","category":"music"}""", key)
        AuthScreens.signIn(key)
        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapOnVideo(main, R.id.channel_switcher)
        fun grid() = AuthScreens.views(main.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.my_channel_grid && it.isShown }
        assertTrue(AppLaunch.waitFor { grid()?.adapter?.itemCount == 22 })

        // the user scrolls to the end: the next page comes, and the list holds the two fixed feeds and the 21 channels, each once
        assertTrue(AppLaunch.waitFor { grid()!!.scrollToPosition(21); grid()!!.adapter!!.itemCount > 22 })
        assertEquals(23, grid()!!.adapter!!.itemCount)
    }
}
