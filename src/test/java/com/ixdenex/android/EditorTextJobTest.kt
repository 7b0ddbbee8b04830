package com.ixdenex.android

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import com.ixdenex.android.EditorJobTest.Companion.shownButton
import com.ixdenex.android.SelectMusicJobTest.Companion.click
import com.ixdenex.android.SelectMusicJobTest.Companion.nodes
import com.ixdenex.android.SelectMusicJobTest.Companion.tap
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.editor.api.textPaster.PasterWithTextView
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The editor's Text tool on a draft that already holds a text (a class of its own: after it, a later editor in the same
 * run did not open its Edit tools). */
@RunWith(AppTestRunner::class)
class EditorTextJobTest {

    /**
     * On a draft whose text holds `&`, `#` and `%`, Text opens the Text tool, and a tap on the preview opens the text's edit
     * dialog with the whole text (the route carries it encoded).
     */
    @Test
    fun tappedTextOpensWholeInItsDialog() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "text.mp4").apply { writeBytes(ByteArray(1024)) }
        val clip = Clip(media = Media(_id = "clip-x", _dataUrl = video.absolutePath, type = MediaType.VIDEO, duration = 10_000),
            assignedDuration = 5_000)
        val typed = "Tom & Jerry #1 100%"
        val draft = Draft(clips = arrayListOf(clip), texts = arrayListOf(TextInfo(text = typed)))
        val editor = Robolectric.buildActivity(EditorActivity::class.java, Intent(app, EditorActivity::class.java)
            .putExtras(bundleOf("draft" to draft, "is_new_draft" to false))).setup().get()
        val root = editor.window.decorView

        assertTrue(click(shownButton(root, app.getString(R.string.label_text))))
        shownButton(root, app.getString(R.string.label_save_update)) // the Text tool is open
        val preview = editor.findViewById<View>(R.id.preview)
        tap(preview, nodes(preview).first())
        val field = { nodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        assertTrue("no edit dialog with the whole text", AppLaunch.waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            field()?.config?.getOrNull(SemanticsProperties.EditableText)?.text == typed
        })
    }

    /** A text paster's child declared with bottom|right gravity keeps it, so it sits on the content's bottom-right corner. */
    @Test
    fun pasterChildKeepsItsDeclaredGravity() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.layout_width, "wrap_content")
            .addAttribute(android.R.attr.layout_height, "wrap_content")
            .addAttribute(android.R.attr.layout_gravity, "bottom|right")
            .build()
        val params = PasterWithTextView(RuntimeEnvironment.getApplication()).generateLayoutParams(attrs)
        assertEquals(Gravity.BOTTOM or Gravity.RIGHT, params.getGravity())
    }
}
