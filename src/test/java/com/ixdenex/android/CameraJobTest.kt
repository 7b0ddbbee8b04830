package com.ixdenex.android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.camera.recorder.CameraActivity
import com.ixdenex.android.app.ui.screen.camera.recorder.CameraFragment
import com.ixdenex.android.app.ui.screen.camera.recorder.CameraPreviewFragment
import com.ixdenex.android.app.ui.screen.camera.recorder.OutputPreviewFragment
import com.ixdenex.android.app.ui.screen.selectclips.AlbumContentAdapter
import com.ixdenex.android.app.ui.screen.selectclips.AlbumFragment
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * The clip picker's camera item (the first cell of an open album) opens the camera for a result; the
 * record button, held down and let go, records a take that the camera screen lists and accepts ("Next");
 * the takes are exported into one video, "Select" saves it into the album and the picker gets it back taken.
 */
@RunWith(AppTestRunner::class)
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"], shadows = [DeviceMediaDecoder::class, DeviceMediaScanner::class])
class CameraJobTest {

    @Test
    fun theCameraItemRecordsATakeThatThePickerGetsBackSelected() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val camera = File(app.getExternalFilesDir(null), "DCIM/Camera").apply { mkdirs() }
        DeviceMediaScanner.add(File(camera, "beach.mp4").apply { writeBytes(ByteArray(64)) }, 8000L, 1000L)
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)

        // the picker, as the tab bar's create button opens it past the licence gate, on the album "Camera"
        val pickerController = SelectClipsJobTest.openPicker()
        val picker = pickerController.get()
        val album = find<AlbumFragment>(picker)
        assertTrue(AppLaunch.waitFor { AppLaunch.texts(picker.window.decorView).containsAll(listOf("Camera", "1")) })

        // the album's first cell is the camera: it starts the camera for a result
        val grid = album.requireView().findViewById<RecyclerView>(R.id.grid_media)
        layOut(grid)
        assertTrue((grid.adapter as AlbumContentAdapter).items[0] is AlbumContentAdapter.AlbumContent.CameraContent)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(AppLaunch.waitFor { shadowOf(picker).peekNextStartedActivityForResult() != null })
        val forCamera = shadowOf(picker).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, forCamera.intent.component!!.className)
        assertEquals(camera.absolutePath, File(forCamera.intent.getStringExtra("selected_directory")!!).absolutePath)
        pickerController.pause().stop()
        val cameraActivity = Robolectric.buildActivity(CameraActivity::class.java, forCamera.intent).setup().get()

        // the record button: held down for 4.5 s, then let go
        val preview = find<CameraPreviewFragment>(cameraActivity)
        val record = preview.requireView().findViewById<View>(R.id.container_btn_record)
        // the camera is ready: the record button turns on
        assertTrue(AppLaunch.waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); record.isEnabled })
        val down = SystemClock.uptimeMillis()
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // a long press starts the take
        while (SystemClock.uptimeMillis() - down < 4_500) { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))

        // the take is in: its clip shows (the delete-clip button) and "Next" turns on (a take of 3 s at least)
        val next = find<CameraFragment>(cameraActivity).requireView().findViewById<View>(R.id.btn_next)
        assertTrue(AppLaunch.waitFor { next.isEnabled })
        assertEquals(View.VISIBLE, preview.requireView().findViewById<View>(R.id.btn_delete_clip).visibility)
        val shooting = File(app.filesDir, "cache/managed/shooting").walk().filter { it.isFile }.toList()
        val take = shooting.single()
        assertTrue(take.name, take.name.endsWith(".mp4"))
        assertTrue(DeviceMediaDecoder.mp4Info(take)!!.first >= 3_000)

        // "Next": the takes are exported into one video, shown on the output preview
        next.performClick()
        val output = find<OutputPreviewFragment>(cameraActivity)

        // "Select": the video is saved into the picker's album and the camera returns it to the picker
        output.requireView().findViewById<View>(R.id.btn_select).performClick()
        assertTrue(AppLaunch.waitFor { cameraActivity.isFinishing })
        val result = shadowOf(cameraActivity)
        assertEquals(android.app.Activity.RESULT_OK, result.resultCode)
        val saved = File(result.resultIntent.getStringExtra("media_url")!!)
        assertEquals(camera.absolutePath, saved.parentFile!!.absolutePath)
        assertTrue(DeviceMediaDecoder.mp4Info(saved)!!.first >= 3_000)

        // back on the picker: the album lists the new video and it is already taken (the selected strip shows it)
        shadowOf(picker).receiveResult(forCamera.intent, result.resultCode, result.resultIntent)
        pickerController.start().resume()
        assertTrue(AppLaunch.waitFor { AppLaunch.texts(picker.window.decorView).containsAll(listOf("Camera", "2")) })
        val strip = picker.findViewById<RecyclerView>(R.id.selected_media_list)
        assertTrue(AppLaunch.waitFor { strip.adapter?.itemCount == 1 })
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.selected_media_container).visibility)
        val taken = (grid.adapter as AlbumContentAdapter).items
            .mapNotNull { (it as? AlbumContentAdapter.AlbumContent.AlbumMediaContent)?.media }.filter { it.selected }
        assertEquals(listOf(saved.path), taken.map { it.dataUrl })
    }

    @Test
    fun aCameraDeniedForGoodPointsToTheSettings() {
        val app = RuntimeEnvironment.getApplication()
        val camera = File(app.getExternalFilesDir(null), "DCIM/Camera").apply { mkdirs() }
        val intent = Intent(app, CameraActivity::class.java).putExtra("selected_directory", camera.absolutePath)
        val cameraActivity = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()

        // the camera asks for the camera and the microphone; the user refuses with "don't ask again" (no rationale left)
        assertTrue(AppLaunch.waitFor { shadowOf(cameraActivity).lastRequestedPermission != null })
        val request = shadowOf(cameraActivity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contentToString(), Manifest.permission.CAMERA in request.requestedPermissions)
        cameraActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        // the user is told access is blocked and to allow it in the settings
        val blocked = cameraActivity.getString(R.string.message_access_ext_camera_blocked)
        var shown = emptyList<String>()
        val told = AppLaunch.waitFor {
            shown = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppLaunch.texts(it.window!!.decorView) }.orEmpty()
            blocked in shown
        }
        assertTrue("shown: $shown", told)
    }

    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private inline fun <reified T : Fragment> find(activity: FragmentActivity): T {
        var found: T? = null
        AppLaunch.waitFor { found = all(activity.supportFragmentManager.fragments).filterIsInstance<T>()
            .firstOrNull { it.view != null }; found != null }
        return found ?: error("no ${T::class.simpleName}: ${all(activity.supportFragmentManager.fragments)}")
    }

    private fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
}

/** Reads an MP4's length (mvhd) and frame size (tkhd) from the file, as the device's decoder does. */
@Implements(MediaMetadataRetriever::class)
class DeviceMediaDecoder : ShadowMediaMetadataRetriever() {
    @Implementation
    override fun setDataSource(path: String) {
        mp4Info(File(path))?.let { (duration, width, height) ->
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, duration.toString())
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width.toString())
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height.toString())
        }
        super.setDataSource(path)
    }

    companion object {
        /** Length in ms, width, height of an MP4 file; null when it has no movie header. */
        fun mp4Info(file: File): Triple<Long, Int, Int>? {
            if (!file.isFile) return null
            val bytes = file.readBytes()
            val buffer = ByteBuffer.wrap(bytes)
            val mvhd = indexOf(bytes, "mvhd").takeIf { it >= 0 } ?: return null
            val timescale = buffer.getInt(mvhd + 16).toLong()
            val duration = buffer.getInt(mvhd + 20).toLong()
            val tkhd = indexOf(bytes, "tkhd")
            val width = if (tkhd >= 0) buffer.getInt(tkhd + 80) ushr 16 else 0
            val height = if (tkhd >= 0) buffer.getInt(tkhd + 84) ushr 16 else 0
            return Triple(if (timescale > 0) duration * 1000 / timescale else 0L, width, height)
        }

        private fun indexOf(bytes: ByteArray, type: String): Int {
            val tag = type.toByteArray()
            return (0..bytes.size - tag.size).firstOrNull { i -> tag.indices.all { bytes[i + it] == tag[it] } } ?: -1
        }
    }
}

/** The device's media scanner: a scanned file joins the media store (DeviceMediaStore) in its folder's album. */
@Implements(MediaScannerConnection::class)
class DeviceMediaScanner {
    companion object {
        private var nextId = 100

        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>?, mimeTypes: Array<String>?,
                     callback: MediaScannerConnection.OnScanCompletedListener?) {
            paths?.forEach { path ->
                val file = File(path)
                if (file.isFile && DeviceMediaStore.rows.none { it[1] == path }) add(file, DeviceMediaDecoder.mp4Info(file)?.first ?: 0L, System.currentTimeMillis())
                val id = DeviceMediaStore.rows.firstOrNull { it[1] == path }?.get(0)
                callback?.onScanCompleted(path, id?.let { Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), it.toString()) })
            }
        }

        /** A media store row for [file], in the album of its folder (bucket id: the folder path's hash, as Android makes it). */
        fun add(file: File, durationMs: Long, dateAdded: Long) {
            val folder = file.parentFile!!
            val video = file.extension.lowercase() == "mp4"
            synchronized(DeviceMediaStore.rows) {
                DeviceMediaStore.rows += arrayOf<Any?>((++nextId).toString(), file.path, file.name, folder.name,
                    durationMs, 720, 1280, file.length(), if (video) "video/mp4" else "image/jpeg",
                    folder.path.lowercase().hashCode().toString(), dateAdded)
            }
        }
    }
}
