package com.ixdenex.android

import android.app.Notification
import android.app.NotificationManager
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.services.upload.UploadService
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.domain.entity.editor.Draft
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An exported video handed to the upload service by explicit intent, as Android starts a declared service: it
 * gets the signed slots, uploads the thumbnail, preview and video, posts the video's data (it shows in the
 * user's feed) and tells the user the upload is finished.
 */
@RunWith(AppTestRunner::class)
class UploadServiceJobTest {

    @Test
    fun theServiceUploadsAndPostsTheExportedVideo() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"milobright","email":"milo@bright.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "upload.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val image = File(app.cacheDir, "upload.jpg").apply { writeBytes(ByteArray(512) { 7 }) }
        val preview = File(app.cacheDir, "upload.gif").apply { writeBytes(ByteArray(512) { 9 }) }
        val draft = Draft().apply { exportMetadata.caption = "Lanterns on the pier" }
        val request = VideoUploadRequest(
            projectSource = draft,
            videoExportedUrl = video.absolutePath,
            previewFilePath = preview.absolutePath,
            imageFilePath = image.absolutePath,
            selectedChannels = arrayListOf(),
            selectedCategories = arrayListOf(),
            editorType = EditorVersion.CLASSIC.value
        )

        Robolectric.buildService(UploadService::class.java, UploadService.createIntent(app, request)).create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val finished = app.getString(R.string.label_upload_progress_finished)
        var titles = emptyList<String?>()
        assertTrue("notifications: $titles", AppLaunch.waitFor {
            titles = notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }
            finished in titles
        })
        assertTrue(AppLaunch.api("GET", "feed/user/milobright/lomotifs/", token = key).toString().contains("Lanterns on the pier"))
    }
}
