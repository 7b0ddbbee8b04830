package com.ixdenex.android

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.net.Uri
import com.ixdenex.android.app.util.AppPreferences
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Sharing a feed video as a file to another app (Instagram here): the app fetches the posted video from the server,
 * puts the watermark on it (the engine stand-in copies its input) and hands it to the share chooser as a content://
 * uri of its FileProvider, which the receiving app reads.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class ShareVideoFileJobTest {

    /** Each test starts as a fresh install: signed out, no shares counted (one share makes the feed ask for a rating). */
    @After
    fun signOut() {
        AuthScreens.signOut()
        AppPreferences.getInstance().newEditor().remove("pref_share_count").commit()
    }

    @Test
    fun shareToInstagramHandsTheVideoFileToTheChooser() {
        val clip = javaClass.classLoader!!.getResourceAsStream("stubserver/clip-16x16.mp4")!!.use { it.readBytes() }
        DownloadVideoJobTest.postVideoWithFile("quaywalker", "gulls on the quay", clip)
        VerifyEmailJobTest.signInVerified("idaverde")
        val app = RuntimeEnvironment.getApplication()
        installInstagram()
        val main = AppLaunch.fromLauncher()
        shadowOf(app).clearNextStartedActivities()

        VerifyEmailJobTest.tapShareSheetOption(main, main.getString(R.string.label_share_instagram))

        var chooser: Intent? = null
        assertTrue("no share chooser started", AppLaunch.waitFor(30_000) {
            chooser = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        })
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(INSTAGRAM, send.`package`)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertNotNull(send.extras.toString(), stream)
        assertEquals("content", stream!!.scheme)
        assertEquals("com.ixdenex.android.provider", stream.authority)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // the watermarked copy goes out, not the file as downloaded (<video>_original.mp4)
        assertFalse(stream.toString(), stream.lastPathSegment!!.endsWith("_original.mp4"))
        // what the receiving app reads through the uri: the posted video (the watermark stand-in renders nothing)
        // (read through the descriptor the provider opens: closing a ParcelFileDescriptor under Robolectric needs
        // java.io opened to it on this JDK, so only the stream over its descriptor is closed)
        val file = app.contentResolver.openFileDescriptor(stream, "r")!!
        assertArrayEquals(clip, java.io.FileInputStream(file.fileDescriptor).use { it.readBytes() })
    }

    /** The share activity keeps a task of its own name (not the package's): the sheet still offers Instagram. */
    @Test
    fun shareSheetOffersInstagramWhoseShareActivityHasAnotherAffinity() {
        val clip = javaClass.classLoader!!.getResourceAsStream("stubserver/clip-16x16.mp4")!!.use { it.readBytes() }
        DownloadVideoJobTest.postVideoWithFile("harbourgull", "terns on the pier", clip)
        VerifyEmailJobTest.signInVerified("tessamarr")
        val app = RuntimeEnvironment.getApplication()
        installInstagram(affinity = "$INSTAGRAM.share")
        val main = AppLaunch.fromLauncher()
        shadowOf(app).clearNextStartedActivities()

        VerifyEmailJobTest.tapShareSheetOption(main, main.getString(R.string.label_share_instagram))

        @Suppress("DEPRECATION")
        assertTrue("no share to Instagram started", AppLaunch.waitFor(30_000) {
            generateSequence { shadowOf(app).nextStartedActivity }.any {
                it.action == Intent.ACTION_CHOOSER && it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.`package` == INSTAGRAM
            }
        })
    }

    /** Instagram on the device: an activity taking video shares, in the task [affinity] names (by default: its package). */
    private fun installInstagram(affinity: String? = INSTAGRAM) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val component = ComponentName(INSTAGRAM, "$INSTAGRAM.share.ShareHandlerActivity")
        pm.addOrUpdateActivity(ActivityInfo().apply {
            packageName = INSTAGRAM
            name = component.className
            taskAffinity = affinity
            exported = true
            applicationInfo = ApplicationInfo().apply { packageName = INSTAGRAM }
        })
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("video/*")
        })
    }

    private companion object {
        const val INSTAGRAM = "com.instagram.android"
    }
}
