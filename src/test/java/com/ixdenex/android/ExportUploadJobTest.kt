package com.ixdenex.android

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.ui.common.widgets.share.ShareIxdenexViewModel
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManagerImpl
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowApplication
import java.io.File

/**
 * An exported video, handed to the app's upload manager as the export screen hands it (the editor before it stays
 * behind its licence gate), runs the worker chain: signed URLs, file uploads, then the post reaches the server.
 */
@RunWith(AppTestRunner::class)
class ExportUploadJobTest {

    @Test
    fun exportedVideoIsUploadedAndPosted() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"lenawood","email":"lena@wood.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)
        // As on a device, the app runs in its default process (WorkManager runs work in-process only there).
        RuntimeEnvironment.getApplication().applicationInfo.processName = RuntimeEnvironment.getApplication().packageName
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().packageName)
        val shown = AppLaunch.fromLauncher() as FragmentActivity
        // The manager the app's screens get (the upload banner's view model holds it).
        val manager = ViewModelProvider(shown)[ShareIxdenexViewModel::class.java].uploadIxdenexWorkerManager

        val dir = RuntimeEnvironment.getApplication().cacheDir
        val video = File(dir, "export.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val image = File(dir, "export.jpg").apply { writeBytes(ByteArray(512) { 7 }) }
        val preview = File(dir, "export.gif").apply { writeBytes(ByteArray(512) { 9 }) }
        // One clip picked again from the stock clips (reused: it needs no upload of its own).
        val clip = Clip(media = Media(_id = "stock-clip-1", _dataUrl = video.absolutePath, type = MediaType.VIDEO),
            assignedDuration = 5_000, reused = true)
        val draft = Draft(clips = arrayListOf(clip)).apply { exportMetadata.caption = "Evening by the river" }
        val request = VideoUploadRequest(
            projectSource = draft,
            videoExportedUrl = video.absolutePath,
            previewFilePath = preview.absolutePath,
            imageFilePath = image.absolutePath,
            selectedChannels = arrayListOf(),
            selectedCategories = arrayListOf(),
            editorType = EditorVersion.CLASSIC.value
        )
        runBlocking {
            (manager as UploadIxdenexWorkerManagerImpl).draftRepository.saveDraft(draft) // the editor keeps its draft
            manager.enqueue(UploadIxdenexWorkerManager.Parameters(request))
        }

        // The device is online: the system reports the network to the callbacks the app (WorkManager) registered.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        assertTrue(AppLaunch.waitFor(40_000) {
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, online) }
            AppLaunch.api("GET", "feed/user/lenawood/lomotifs/", token = key).toString().contains("Evening by the river")
        })
    }
}
