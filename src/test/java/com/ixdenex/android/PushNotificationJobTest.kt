package com.ixdenex.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.ixdenex.android.app.model.analytics.IxdenexFirebaseMessagingService
import com.ixdenex.android.app.ui.common.widgets.ForegroundNotificationBanner
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A ban-appeal push becomes a notification; tapping it opens the activity screen (signed out: its sign-up prompt).
 * A comment push, tapped by the video's owner, plays the commented video; a later push's tap carries that push.
 * While the main screen is up, a push's in-app banner stays its full time even when another push came just before.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class PushNotificationJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun pushBecomesANotificationThatOpensTheApp() {
        val push = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Ixdenex")
            putString("gcm.n.body", "Your appeal was received.")
            putString("source", "social")
            putString("verb", "submit_appeal")
            putString("object", "bannedlomotif:v1")
        }
        val tap = tapped(push)
        assertEquals("submit_appeal", tap.getStringExtra("verb"))

        val shown = Robolectric.buildActivity(MainLandingActivity::class.java, tap).setup().get()
        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "Sign up to see your notifications." in it } })
    }

    @Test
    fun tappedCommentPushPlaysTheCommentedVideo() {
        val (videoId, owner) = VerifyEmailJobTest.postVideo("noodlefan", "market noodles at midnight")
        VerifyEmailJobTest.postVideo("pierwalker", "sunset at the pier")
        AuthScreens.signIn(owner)
        val push = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "mayaverde commented on your video.")
            putString("source", "social")
            putString("verb", "comment")
            putString("object", "Ixdenex:$videoId")
        }

        val shown = Robolectric.buildActivity(MainLandingActivity::class.java, tapped(push)).setup().get()
        val root = shown.window.decorView
        // the feed opens on the commented video (the newer one would lead any other feed)
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            val first = root.findViewById<RecyclerView?>(R.id.list_ixdenex_feed)?.findViewHolderForAdapterPosition(0)
            first != null && AppLaunch.texts(first.itemView).any { "market noodles at midnight" in it }
        })
    }

    @Test
    fun tapOnALaterPushCarriesThatPush() {
        tapped(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "Your appeal was received.")
            putString("source", "social")
            putString("verb", "submit_appeal")
        })
        val tap = tapped(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "mayaverde commented on your video.")
            putString("source", "social")
            putString("verb", "comment")
        })
        assertEquals("comment", tap.getStringExtra("verb"))
    }

    @Test
    fun secondForegroundBannerStaysItsFullTime() {
        // a channel owner's accepted request: a signed-in user's push
        AuthScreens.signIn(AppLaunch.api("POST", "user/register/",
            """{"username":"harbourowner","email":"harbourowner@walk.example","password":"secret12"}""").getString("key"))
        val shown = Robolectric.buildActivity(MainLandingActivity::class.java).setup().get()
        assertTrue(AppLaunch.waitFor { shown.findViewById<View>(R.id.nav_user_profile) != null })
        val banner = shown.findViewById<ForegroundNotificationBanner>(R.id.notification_banner)
        fun accepted(channel: String) = tapped(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "You may now post to $channel.")
            putString("source", "social")
            putString("verb", "accept")
            putString("object_name", channel)
        })
        accepted("harbourclips")
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        accepted("nightmarkets")
        // the first banner's 2400 ms are over; the second one has 800 ms left
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS)
        assertTrue("texts: ${AppLaunch.texts(banner)}", AppLaunch.texts(banner).any { "nightmarkets" in it })
        assertEquals(0f, banner.findViewById<View>(R.id.cv_notification).translationY, 0f)
    }

    /** The push received by the app's messaging service: its one notification, and the intent its tap sends. */
    private fun tapped(push: Bundle): Intent {
        AppLaunch.server
        val service = Robolectric.buildService(IxdenexFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(push))

        val nm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals(1, nm.allNotifications.size)
        val shownPush = nm.allNotifications[0]
        assertEquals(push.getString("gcm.n.body"), shadowOf(shownPush).contentText.toString())
        val tap = shadowOf(shownPush.contentIntent).savedIntent
        assertEquals(MainLandingActivity::class.java.name, tap.component?.className)
        return tap
    }
}
