package com.ixdenex.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.app.data.services.download.DownloadIxdenexService
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Saving a posted video with the download service, started by explicit intent as Android starts a declared
 * service: it fetches the file from the server to the requested place, has the media scanner look at it and
 * tells the user where it was saved.
 */
@RunWith(AppTestRunner::class)
class DownloadServiceJobTest {

    @Test
    fun theServiceSavesThePostedVideoAndSaysWhere() {
        val clip = javaClass.classLoader!!.getResourceAsStream("stubserver/clip-16x16.mp4")!!.use { it.readBytes() }
        val id = DownloadVideoJobTest.postVideoWithFile("dockhand", "ropes on the dock", clip)
        val app = RuntimeEnvironment.getApplication()
        val destination = File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "$id.mp4")
        val request = DownloadRequest().apply {
            source = AppLaunch.api("GET", "video/ixdenex/$id/").getString("video")
            this.destination = destination.path
        }

        Robolectric.buildService(DownloadIxdenexService::class.java,
            Intent(app, DownloadIxdenexService::class.java).putExtra("download_request", request)).create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val saved = app.getString(R.string.message_saved_video, destination.parentFile!!.path)
        var titles = emptyList<String?>()
        val told = AppLaunch.waitFor {
            // the "saved" notice comes half a second after the file is written
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            titles = notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }
            saved in titles
        }
        assertTrue("notifications: $titles", told)
        assertArrayEquals(clip, destination.readBytes())
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE && it.data == Uri.fromFile(destination)
        })
    }
}
