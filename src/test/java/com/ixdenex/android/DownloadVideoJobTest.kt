package com.ixdenex.android

import android.Manifest
import android.net.Uri
import android.provider.MediaStore
import com.ixdenex.android.app.util.AppPreferences
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Downloading a feed video from its share sheet: the app fetches the posted file from the server, puts the watermark
 * on it (the engine stand-in copies its input) and saves the result to the gallery, then tells the user.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class DownloadVideoJobTest {

    @After
    fun signOut() {
        AuthScreens.signOut()
        AppPreferences.getInstance().newEditor().remove("pref_share_count").commit()
    }

    @Test
    fun downloadFromTheShareSheetSavesThePostedVideoToTheGallery() {
        val clip = javaClass.classLoader!!.getResourceAsStream("stubserver/clip-16x16.mp4")!!.use { it.readBytes() }
        postVideoWithFile("harborwalker", "boats at the harbor", clip)
        VerifyEmailJobTest.signInVerified("noraverde")
        val main = AppLaunch.fromLauncher()
        val app = RuntimeEnvironment.getApplication()
        // as a device does when the user allows it: the gallery write the download asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // what the app writes into the gallery entry it makes (the first one: Robolectric numbers them from 1)
        val resolver = shadowOf(app.contentResolver)
        val gallery = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val saved = ByteArrayOutputStream()
        val entry = Uri.withAppendedPath(gallery, "1")
        resolver.registerOutputStream(entry, saved)

        VerifyEmailJobTest.tapShareSheetOption(main, main.getString(R.string.label_download_ixdenex))

        var shown = emptyList<String>()
        val told = AppLaunch.waitFor(30_000) {
            shown = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppLaunch.texts(it.window!!.decorView) }.orEmpty()
            main.getString(R.string.message_downloaded) in shown
        }
        assertTrue("shown: $shown", told)
        // one gallery entry, holding the posted video's bytes (the watermark stand-in renders nothing)
        val inserts = resolver.insertStatements.filter { it.uri == gallery }
        assertEquals(inserts.toString(), 1, inserts.size)
        assertTrue(inserts[0].contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).startsWith("DCIM"))
        assertArrayEquals(clip, saved.toByteArray())
    }

    companion object {
        /** A user posts a video as the app's posting flow does: the file goes up to the signed upload slot first. */
        fun postVideoWithFile(username: String, caption: String, bytes: ByteArray): String {
            val key = AppLaunch.api("POST", "user/register/",
                """{"username":"$username","email":"$username@walk.example","password":"secret12"}""").getString("key")
            val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
            AppLaunch.api("PUT", "user/profile/", """{"image":"${base}media/$username.jpg"}""", key)
            val video = AppLaunch.api("GET", "video/ixdenex/i/sign_clips/", token = key).getJSONObject("ixdenex").getJSONObject("video")
            val put = Request.Builder().url(video.getString("signed_url")).put(bytes.toRequestBody("video/mp4".toMediaType())).build()
            OkHttpClient().newCall(put).execute().use { check(it.isSuccessful) { "upload: ${it.code}" } }
            return AppLaunch.api("POST", "video/ixdenex_clips/",
                """{"video":"${video.getString("url")}","image":"${base}media/$username.jpg",""" +
                    """"preview":"${base}media/$username.gif","caption":"$caption"}""", key).getString("id")
        }
    }
}
