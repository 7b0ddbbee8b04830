package com.ixdenex.android

import android.Manifest
import android.provider.MediaStore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A download the server cannot serve (the video's file is not stored: 404) saves nothing to the gallery, and the user
 * is told the save failed.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class DownloadMissingVideoJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun aVideoTheServerDoesNotServeIsNotSavedAndTheUserIsTold() {
        // posted with a link to a file that was never uploaded
        VerifyEmailJobTest.postVideo("reefwalker", "coral at noon")
        VerifyEmailJobTest.signInVerified("evaverde")
        val main = AppLaunch.fromLauncher()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        VerifyEmailJobTest.tapShareSheetOption(main, main.getString(R.string.label_download_ixdenex))

        var shown = emptyList<String>()
        val told = AppLaunch.waitFor(30_000) {
            shown = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppLaunch.texts(it.window!!.decorView) }.orEmpty()
            main.getString(R.string.label_failed_to_save) in shown
        }
        assertTrue("shown: $shown", told)
        val gallery = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val inserts = shadowOf(app.contentResolver).insertStatements
        assertTrue(inserts.toString(), inserts.none { it.uri == gallery })
    }
}
