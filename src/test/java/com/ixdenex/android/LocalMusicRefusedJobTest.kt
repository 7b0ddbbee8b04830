package com.ixdenex.android

import android.content.pm.PackageManager
import android.provider.MediaStore
import com.ixdenex.android.LocalMusicJobTest.Companion.addSong
import com.ixdenex.android.SelectMusicJobTest.Companion.button
import com.ixdenex.android.SelectMusicJobTest.Companion.openPicker
import com.ixdenex.android.SelectMusicJobTest.Companion.shown
import com.ixdenex.android.SelectMusicJobTest.Companion.tap
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/**
 * The music picker's "Local music" when the user refuses the app access to their audio files: the picker asks, and
 * after the refusal it tells the user access was denied and lists none of the device's songs.
 */
@RunWith(AppTestRunner::class)
class LocalMusicRefusedJobTest {

    @Test
    fun refusedAccessShowsDeniedAndNoSongs() {
        Robolectric.setupContentProvider(LocalMusicJobTest.MediaStoreAudio::class.java, MediaStore.AUTHORITY)
        addSong("Harbour Lights", "Mira Vale", "Tides", seconds = 3)

        val activity = openPicker()
        val root = activity.window.decorView
        assertTrue("texts: ${shown(root)}", AppLaunch.waitFor { button(activity, R.string.label_local_music) != null })
        tap(root, button(activity, R.string.label_local_music)!!)

        // The system asks for the audio permission (once to open the list, once to read it); the user refuses each time.
        var answered: ShadowActivity.PermissionsRequest? = null
        repeat(2) {
            assertTrue(AppLaunch.waitFor { shadowOf(activity).lastRequestedPermission.let { it != null && it !== answered } })
            val request = shadowOf(activity).lastRequestedPermission
            assertTrue(request.requestedPermissions.contentToString(), android.Manifest.permission.READ_MEDIA_AUDIO in request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            answered = request
        }

        // The "My music" screen tells the user access was denied (a dialog) and lists no song.
        val denied = activity.getString(R.string.message_access_ext_storage_denied)
        assertTrue("texts: ${shown(root)}", AppLaunch.waitFor {
            ShadowDialog.getLatestDialog()?.window?.decorView?.let { denied in shown(it) } == true
        })
        assertTrue("texts: ${shown(root)}", activity.getString(R.string.label_my_music) in shown(root))
        assertFalse("texts: ${shown(root)}", "Harbour Lights" in shown(root))
    }
}
