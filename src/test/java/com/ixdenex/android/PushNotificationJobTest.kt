package com.ixdenex.android

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.ixdenex.android.app.model.analytics.IxdenexFirebaseMessagingService
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A ban-appeal push becomes a notification; tapping it opens the activity screen (signed out: its sign-up prompt). */
@RunWith(AppTestRunner::class)
class PushNotificationJobTest {

    @Test
    fun pushBecomesANotificationThatOpensTheApp() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        val push = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Ixdenex")
            putString("gcm.n.body", "Your appeal was received.")
            putString("source", "social")
            putString("verb", "submit_appeal")
            putString("object", "bannedlomotif:v1")
        }
        val service = Robolectric.buildService(IxdenexFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(push))

        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals(1, nm.allNotifications.size)
        val shownPush = nm.allNotifications[0]
        assertEquals("Your appeal was received.", shadowOf(shownPush).contentText.toString())
        val tap = shadowOf(shownPush.contentIntent).savedIntent
        assertEquals(MainLandingActivity::class.java.name, tap.component?.className)
        assertEquals("submit_appeal", tap.getStringExtra("verb"))

        val shown = Robolectric.buildActivity(MainLandingActivity::class.java, tap).setup().get()
        val root = shown.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "Notification signup." in it } })
    }
}
