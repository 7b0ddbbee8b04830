package com.ixdenex.android

import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import com.amplitude.api.Amplitude
import com.ixdenex.android.AuthScreens.click
import com.ixdenex.android.SelectMusicJobTest.Companion.click
import com.ixdenex.android.SelectMusicJobTest.Companion.nodes
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.moengage.core.internal.SdkInstanceManager
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A tab click reaches the app's event dispatcher, which hands it with its attributes to the tracking platforms. */
@RunWith(AppTestRunner::class)
class AnalyticsJobTest {

    @Test
    fun discoverTabClickIsTrackedWithTheSignedInUser() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"ivytrack","email":"ivy@track.example","password":"secret12"}""").getString("key")
        val userId = AppLaunch.api("GET", "user/profile/", token = key).get("id").toString()
        AuthScreens.signIn(key)

        val main = AppLaunch.fromLauncher()
        assertTrue("no profile fetched", AppLaunch.waitFor { getCurrentUser() != null })
        click(main.findViewById(R.id.nav_discovery))

        // MoEngage is one of the event's platforms (with Amplitude and Firebase); its stand-in keeps what it is given
        val events = SdkInstanceManager.getInstance()!!.userStore.let { synchronized(it) { it.events.toList() } }
        val tracked = events.filter { it.first == "nav_click_discover" }
        assertEquals("events: ${events.map { it.first }}", 1, tracked.size)
        assertEquals(userId, tracked.single().second["user_id"].toString())
    }

    /** Time in Filters is tracked after the "> 30s" badge's Use autofit took the user from Clips to Duration. */
    @Test
    fun filterTimeIsTrackedAfterAutofitFromClips() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        // Time-spent events go to Amplitude and Firebase; the real Amplitude library hands each event to its middlewares
        val tracked = Collections.synchronizedList(mutableListOf<String>())
        Amplitude.getInstance().addEventMiddleware { payload, next -> tracked += payload.event.optString("event_type"); next.run(payload) }
        val video = File(app.cacheDir, "long.mp4").apply { writeBytes(ByteArray(1024)) }
        val clip = Clip(media = Media(_id = "clip-l", _dataUrl = video.absolutePath, type = MediaType.VIDEO, duration = 60_000),
            assignedDuration = 40_000)
        val editor = Robolectric.buildActivity(EditorActivity::class.java, Intent(app, EditorActivity::class.java)
            .putExtras(bundleOf("draft" to Draft(clips = arrayListOf(clip)), "is_new_draft" to false))).setup().get()
        val root = editor.window.decorView
        // Frames at a device's pace: the spinner shown while autofit runs would otherwise never let time pass
        ShadowChoreographer.setPaused(true)

        click(shown(root, app.getString(R.string.label_edit)))
        click(shown(root, "> 30s"))
        click(shown(root, app.getString(R.string.label_use_autofit)))
        shown(root, app.getString(R.string.label_auto_fit), tap = false)
        editor.onBackPressedDispatcher.onBackPressed()
        click(shown(root, app.getString(R.string.label_filters)))
        shown(root, app.getString(R.string.tap_to_apply_filter), tap = false)
        editor.onBackPressedDispatcher.onBackPressed()

        assertTrue("events: $tracked", AppLaunch.waitFor { "filter_editing_time_spend" in tracked })
    }

    /** The node showing [text] (a clickable one unless [tap] is false) in [root] or the dialog over it, once shown. */
    private fun shown(root: View, text: String, tap: Boolean = true): SemanticsNode {
        var node: SemanticsNode? = null
        assertTrue("no $text", AppLaunch.waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            val views = listOfNotNull(root, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
            node = views.flatMap { nodes(it, merged = true) }.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                (!tap || n.config.getOrNull(SemanticsActions.OnClick) != null) }
            node != null
        })
        return node!!
    }
}
