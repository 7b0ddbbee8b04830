package com.ixdenex.android

import android.app.Notification
import android.app.Service
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.services.download.DownloadIxdenexService
import com.ixdenex.android.app.data.services.upload.UploadService
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.domain.entity.editor.Draft
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The download and upload services, each started by explicit intent as Android starts a declared service:
 * the download service saves a posted video where it was asked to and says where; the upload service puts an
 * exported video's files in their signed slots, posts it (it shows in the user's feed) and says it is finished.
 */
@RunWith(AppTestRunner::class)
class ServicesJobTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper (and its clock, for delayed notices) until a notification with [title] is posted. */
    private fun waitForNotification(title: String): Boolean {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        return AppLaunch.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == title }
        }
    }

    @Test
    fun theDownloadServiceSavesThePostedVideoAndSaysWhere() {
        val clip = javaClass.classLoader!!.getResourceAsStream("stubserver/clip-16x16.mp4")!!.use { it.readBytes() }
        val id = DownloadVideoJobTest.postVideoWithFile("dockhand", "ropes on the dock", clip)
        val destination = File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "$id.mp4")
        val request = DownloadRequest().apply {
            source = AppLaunch.api("GET", "video/ixdenex/$id/").getString("video")
            this.destination = destination.path
        }

        Robolectric.buildService(DownloadIxdenexService::class.java,
            Intent(app, DownloadIxdenexService::class.java).putExtra("download_request", request)).create().startCommand(0, 1)

        assertTrue(waitForNotification(app.getString(R.string.message_saved_video, destination.parentFile!!.path)))
        assertArrayEquals(clip, destination.readBytes())
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE && it.data == Uri.fromFile(destination)
        })
    }

    /** A sticky service that Android restarts after its process was killed gets no intent: it waits for the next request. */
    @Test
    fun theDownloadServiceRestartedWithoutAnIntentKeepsRunning() {
        val service: Service = Robolectric.buildService(DownloadIxdenexService::class.java).create().get()

        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1))
    }

    @Test
    fun theUploadServiceUploadsAndPostsTheExportedVideo() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"milobright","email":"milo@bright.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)
        val video = File(app.cacheDir, "upload.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val image = File(app.cacheDir, "upload.jpg").apply { writeBytes(ByteArray(512) { 7 }) }
        val preview = File(app.cacheDir, "upload.gif").apply { writeBytes(ByteArray(512) { 9 }) }
        val request = VideoUploadRequest(
            projectSource = Draft().apply { exportMetadata.caption = "Lanterns on the pier" },
            videoExportedUrl = video.absolutePath,
            previewFilePath = preview.absolutePath,
            imageFilePath = image.absolutePath,
            selectedChannels = arrayListOf(),
            selectedCategories = arrayListOf(),
            editorType = EditorVersion.CLASSIC.value
        )

        Robolectric.buildService(UploadService::class.java, UploadService.createIntent(app, request)).create().startCommand(0, 1)

        assertTrue(waitForNotification(app.getString(R.string.label_upload_progress_finished)))
        assertTrue(AppLaunch.api("GET", "feed/user/milobright/lomotifs/", token = key).toString().contains("Lanterns on the pier"))
    }
}
