package com.ixdenex.android

import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixdenex.android.SelectMusicJobTest.Companion.click
import com.ixdenex.android.SelectMusicJobTest.Companion.nodes
import com.ixdenex.android.SelectMusicJobTest.Companion.tap
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.domain.entity.editor.TextInfo
import editor.toolbar.EditorTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The create button on the tab bar starts the editor flow only behind the editor licence gate: on a fresh install the
 * app's start copies the licence the app ships and the editor SDK refuses it, so the tap shows "Update required" and
 * opens nothing.
 */
@RunWith(AppTestRunner::class)
class EditorJobTest {

    @Test
    fun createButtonIsRefusedOnAFreshInstall() {
        val context = RuntimeEnvironment.getApplication()
        val shown = AppLaunch.fromLauncher() as FragmentActivity
        while (shadowOf(shown).nextStartedActivity != null) Unit // the starts that led here
        shown.findViewById<android.view.View>(R.id.action_cta).performClick()

        val title = context.getString(R.string.title_update_required)
        assertTrue("no licence dialog", AppLaunch.waitFor {
            dialogs(shown.supportFragmentManager.fragments).any { d ->
                d.dialog?.window?.decorView?.let { AppLaunch.texts(it).contains(title) } == true
            }
        })
        assertNull(shadowOf(shown).nextStartedActivity)
    }

    /**
     * In the editor on a one-clip draft (as the drafts screen opens it), Edit then Trim opens the trim bar: with nothing
     * being processed its Save is enabled, and a tap on it saves the trim and closes the bar back to the clip tools.
     */
    @Test
    fun trimIsSavedFromTheTrimBar() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "trim-bar.mp4").apply { writeBytes(ByteArray(1024)) }
        val clip = Clip(media = Media(_id = "clip-t", _dataUrl = video.absolutePath, type = MediaType.VIDEO, duration = 10_000),
            assignedDuration = 5_000)
        val editor = Robolectric.buildActivity(EditorActivity::class.java, Intent(app, EditorActivity::class.java)
            .putExtras(bundleOf("draft" to Draft(clips = arrayListOf(clip)), "is_new_draft" to false))).setup().get()
        val root = editor.window.decorView

        // The tool rows sit above the navigation bar, which this window has none of (they lay out 0 px high): they are
        // clicked as accessibility does.
        assertTrue(click(shownButton(root, app.getString(R.string.label_edit))))
        assertTrue(click(shownButton(root, app.getString(R.string.label_trim))))
        val save = shownButton(root, app.getString(R.string.label_save_update))
        assertTrue("the trim bar's Save is disabled with nothing being processed",
            save.config.getOrNull(SemanticsProperties.Disabled) == null)

        // A finger's tap on Save in the editor's bottom bar (the stand-in layout stacks the preview over it).
        tap(editor.findViewById(R.id.bottom_bar), save)
        assertTrue("the trim bar stays open after Save", AppLaunch.waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            button(root, app.getString(R.string.label_save_update)) == null && button(root, app.getString(R.string.label_duplicate)) != null
        })
    }

    /**
     * On a draft holding a text, the preview's bounding box follows the text while the Text tool is open and is cleared once
     * another tool is chosen.
     */
    @Test
    fun textBoxIsClearedWhenAnotherToolIsChosen() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "box.mp4").apply { writeBytes(ByteArray(1024)) }
        val clip = Clip(media = Media(_id = "clip-b", _dataUrl = video.absolutePath, type = MediaType.VIDEO, duration = 10_000),
            assignedDuration = 5_000)
        val draft = Draft(clips = arrayListOf(clip), texts = arrayListOf(TextInfo(text = "Evening walk")))
        val editor = Robolectric.buildActivity(EditorActivity::class.java, Intent(app, EditorActivity::class.java)
            .putExtras(bundleOf("draft" to draft, "is_new_draft" to false))).setup().get()
        val model = ViewModelProvider(editor)[EditorViewModel::class.java]
        var box: PositionInfo? = null
        val watch = CoroutineScope(Dispatchers.Unconfined).launch {
            model.previewGestureUiStateManager.boundingBox.collect { box = it }
        }

        model.toolbarManager.selectTool(EditorTool.Text)
        assertTrue("no box around the text", AppLaunch.waitFor { box != null })
        model.toolbarManager.selectTool(EditorTool.Editor)
        assertTrue("the text's box stays after leaving the Text tool", AppLaunch.waitFor(5_000) { box == null })
        watch.cancel()
    }

    private fun dialogs(fragments: List<Fragment>): List<DialogFragment> = fragments.flatMap {
        listOfNotNull(it as? DialogFragment) + dialogs(it.childFragmentManager.fragments)
    }

    companion object {
        /** The button showing [label], once it is on screen (frames pass while the editor moves to it). */
        fun shownButton(root: View, label: String): SemanticsNode {
            assertTrue("no $label button", AppLaunch.waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); button(root, label) != null })
            return button(root, label)!!
        }

        /** The button (merged node, enabled or not) showing [label]. */
        fun button(root: View, label: String): SemanticsNode? = nodes(root, merged = true).firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } &&
                (n.config.getOrNull(SemanticsActions.OnClick) != null || n.config.getOrNull(SemanticsProperties.Disabled) != null)
        }
    }
}
