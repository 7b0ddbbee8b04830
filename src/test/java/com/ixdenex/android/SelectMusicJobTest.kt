package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicContract
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicViewModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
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
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

/**
 * The music picker, opened behind its licence gate from SelectMusicContract's intent (openPicker): it lists the server's
 * trending and recommended songs; the user scrolls to one and picks it; Next fetches the song's file and returns the song.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [SelectMusicJobTest.WavDecoder::class])
class SelectMusicJobTest {

    @Test
    fun pickedSongIsReturnedToTheCaller() {
        // As on a device, the image decoder reads no size from a file that is not an image (the song's file).
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val activity = openPicker()
        val root = activity.window.decorView
        // The server's recommended songs (its top songs) start with "Sunset Drive", which is also fourth in its
        // trending playlist: scroll down past the trending rows to the Recommended section and pick it there.
        pickSong(root, "Sunset Drive", below = activity.getString(R.string.title_recommended_songs_revamp))

        // The player bar under the list shows the picked song with its Next button; its row shows its length
        // (the server gives it in seconds: 182).
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            nextButton(activity) != null && AppLaunch.texts(root).let { "The Night Coasts" in it && it.any { t -> t.startsWith("03:02 ") } }
        })

        // Next saves the draft: it downloads the song's file from the server, reads its length with the device's
        // decoder, and the picker returns the song to the caller, which reads it through the contract.
        assertTrue(click(nextButton(activity)!!))
        assertTrue(AppLaunch.waitFor { activity.isFinishing })
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val song = SelectMusicContract().parseResult(result.resultCode, result.resultIntent).first!!
        assertEquals("m001", song.music.id)
        assertEquals("Sunset Drive", song.music.title)
        // 182 s, as long as the file the server wrote for the song and the decoder read
        assertEquals(182_000L, song.music.duration)
        assertEquals(182_000L, song.duration)
    }

    /** The device's decoder for WAV files: the length from the RIFF header's byte rate and data size. */
    @Implements(MediaMetadataRetriever::class)
    class WavDecoder : ShadowMediaMetadataRetriever() {
        @Implementation
        override fun setDataSource(path: String) {
            wavMillis(File(path))?.let { addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, it.toString()) }
            super.setDataSource(path)
        }

        private fun wavMillis(file: File): Long? {
            if (!file.isFile) return null
            val b = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
            if (b.limit() < 12 || tag(b, 0) != "RIFF" || tag(b, 8) != "WAVE") return null
            var byteRate = 0L
            var at = 12
            while (at + 8 <= b.limit()) {
                val size = b.getInt(at + 4).toLong() and 0xffffffffL
                when (tag(b, at)) {
                    "fmt " -> byteRate = b.getInt(at + 16).toLong()
                    "data" -> return if (byteRate > 0) size * 1000 / byteRate else null
                }
                at += 8 + size.toInt() + (size.toInt() and 1)
            }
            return null
        }

        private fun tag(b: ByteBuffer, at: Int) = String(ByteArray(4) { b.get(at + it) }, Charsets.US_ASCII)
    }

    /** The steps of the picker's job tests (also SearchMusicJobTest). */
    companion object {
        /**
         * Opens the music picker behind the editor licence gate, which refuses on every install (EditorJobTest): from
         * SelectMusicContract's intent, as the editor's music button launches it, the app's Hilt host (its shared-fragments
         * screen) gets what SelectMusicActivity's gate block sets up: SelectMusicFragment with its arguments, and the
         * activity's view model fed the intent's extras. The picker hands its result to that activity.
         */
        fun openPicker(): FragmentActivity {
            AppLaunch.server
            val intent = SelectMusicContract().createIntent(RuntimeEnvironment.getApplication(), Unit)
            val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java,
                Intent(intent).setClass(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, SelectMusicFragment().apply {
                arguments = bundleOf("is_browse_music" to intent.getBooleanExtra("is_browse_music", false))
            }).commitNow()
            ViewModelProvider(host)[SelectMusicViewModel::class.java].onNewIntent(host.intent.extras)
            return host
        }

        /** Scrolls the list down until the song's row under the [below] header is on screen, then taps it. */
        fun pickSong(root: View, name: String, below: String) {
            assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { songRow(root, name, below) != null || scrollDown(root) && false })
            assertTrue(click(songRow(root, name, below)!!))
        }

        fun nextButton(activity: Activity): SemanticsNode? = nodes(activity.window.decorView, merged = true).firstOrNull {
            it.config.getOrNull(SemanticsActions.OnClick) != null &&
                it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == activity.getString(R.string.label_next) }
        }

        /** The clickable row (compose node) holding the shown TextView with [name] under the [below] header, once on screen. */
        fun songRow(root: View, name: String, below: String): SemanticsNode? {
            val header = nodes(root).firstOrNull { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == below } }
                ?: return null
            val centre = textViews(root).filter { it.text?.toString() == name && it.isShown && it.width > 0 }.map { text ->
                val at = IntArray(2).also { text.getLocationInWindow(it) }
                Offset(at[0] + text.width / 2f, at[1] + text.height / 2f)
            }.firstOrNull { it.y > header.boundsInWindow.bottom && it.y < root.height } ?: return null
            return nodes(root).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInWindow.contains(centre) }
                .minByOrNull { it.boundsInWindow.width * it.boundsInWindow.height }
        }

        /** One swipe up on the picker's list (the lazy list's scroll action, as a user's drag moves it). */
        fun scrollDown(root: View): Boolean {
            val list = nodes(root).firstOrNull { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null } ?: return false
            return list.config[SemanticsActions.ScrollBy].action?.invoke(0f, list.boundsInWindow.height / 2) == true
        }

        fun click(node: SemanticsNode): Boolean = node.config[SemanticsActions.OnClick].action?.invoke() == true

        /**
         * The composed nodes, after laying out what changed: a device draws each frame, which measures and places
         * the composition; Robolectric draws nothing, so the test lays it out before it looks.
         */
        fun nodes(view: View, merged: Boolean = false): List<SemanticsNode> = when (view) {
            is ViewRootForTest -> view.also { it.measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged)
            is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it), merged) }
            else -> emptyList()
        }

        fun textViews(view: View): List<TextView> = when (view) {
            is ViewRootForTest -> { view.measureAndLayoutForTest(); textViewsIn(view as ViewGroup) }
            is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun textViewsIn(view: View): List<TextView> = when (view) {
            is TextView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { textViewsIn(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** A button over the picker's list (by its label), as the merged node a finger reaches. */
        fun button(activity: Activity, label: Int): SemanticsNode? = nodes(activity.window.decorView, merged = true).firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == activity.getString(label) }
        }

        /** A finger's tap at the node's centre (down, then up), then the frames of the screen change. */
        fun tap(root: View, node: SemanticsNode) {
            val at = node.boundsInWindow.center
            val time = SystemClock.uptimeMillis()
            assertTrue(root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0)))
            assertTrue(root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0)))
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        }

        /** The texts on screen: the TextViews (song rows) and the composed texts (laid out first, as a frame would). */
        fun shown(root: View): List<String> = textViews(root).filter { it.isShown }.map { it.text.toString() } +
            nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }
}
