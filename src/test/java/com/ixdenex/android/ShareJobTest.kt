package com.ixdenex.android

import android.Manifest
import android.content.Intent
import com.ixdenex.android.app.util.AppPreferences
import io.branch.referral.Branch
import java.net.ServerSocket
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog

/**
 * Sharing a feed video from its "more" sheet: the app asks Branch (the stand-in, over https on this machine) for a
 * short link to the video and hands it to the system's share chooser; the link resolves to the video.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
// the https stand-in and Branch's HttpsURLConnection use the JDK's TLS, which fails to start while Robolectric puts
// Conscrypt first among the security providers (its EC parameters refuse the JDK's curve list)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ShareJobTest {

    private val branch by lazy { AppLaunch.server.branch() }

    /**
     * Branch's API base is the stand-in's (the SDK takes only https ones), whose certificate this JVM trusts. As a
     * device does at install, the app holds the normal permissions its manifest asks for (Robolectric grants none):
     * Branch makes no link without INTERNET.
     */
    @Before
    fun pointBranchAtTheStandIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        HttpsURLConnection.setDefaultSSLSocketFactory(branch.sslContext().socketFactory)
        Branch.setAPIUrl(branch.apiUrl())
    }

    /** Each test starts as a fresh install: signed out, no shares counted (one share makes the feed ask for a rating). */
    @After
    fun signOut() {
        AuthScreens.signOut()
        AppPreferences.getInstance().newEditor().remove("pref_share_count").commit()
    }

    @Test
    fun shareFromTheMoreSheetSendsTheVideosShortLink() {
        val videoId = VerifyEmailJobTest.postVideo("pierwalker", "sunset at the pier").first
        VerifyEmailJobTest.signInVerified("mayaverde")
        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapShareSheetOption(main, main.getString(R.string.label_more))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var chooser: Intent? = null
        assertTrue("no share chooser started", AppLaunch.waitFor(30_000) {
            chooser = generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        })
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertNotNull(send)
        assertEquals(Intent.ACTION_SEND, send!!.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        val link = Regex(Regex.escape(branch.apiUrl()) + "\\w+").find(text)?.value
        assertNotNull("no short link in \"$text\"", link)

        // the short link resolves to the data the app made it for: the video
        val data = JSONObject(URL(link).readText()).getJSONObject("data")
        assertEquals("feed/view?id=$videoId", data.getString("\$canonical_identifier"))
        assertTrue(data.toString(), data.getString("\$fallback_url").endsWith("/feed/view?id=$videoId"))
    }

    /** When Branch cannot be reached, no link is made: nothing is shared and the user is told the share failed. */
    @Test
    fun withoutBranchNothingIsSharedAndTheUserIsTold() {
        VerifyEmailJobTest.postVideo("dunewalker", "dunes at dusk")
        VerifyEmailJobTest.signInVerified("lenaverde")
        val main = AppLaunch.fromLauncher()
        // Branch's API on a port nobody listens on
        Branch.setAPIUrl("https://localhost:${ServerSocket(0).use { it.localPort }}/")
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        VerifyEmailJobTest.tapShareSheetOption(main, main.getString(R.string.label_more))

        var shown = emptyList<String>()
        assertTrue("no failure shown", AppLaunch.waitFor(30_000) {
            shown = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppLaunch.texts(it.window!!.decorView) }.orEmpty()
            shown.any { "0x303" in it }
        })
        assertTrue(shown.toString(), shown.any { main.getString(R.string.message_error_local) in it })
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.none { it.action == Intent.ACTION_CHOOSER || it.action == Intent.ACTION_SEND })
    }
}
