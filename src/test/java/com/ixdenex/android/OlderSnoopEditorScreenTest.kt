/*
 * Runs the challenge editor activity under Robolectric with a one-clip project and empty metadata
 * as intent extras, then drives its home and export buttons. startEditor builds the activity
 * through setup(). Each case first waits for the option list to fill, so that the editor has
 * loaded before a button is clicked. The back case hands the expected project file to
 * savesTheDraftAndGoesHome to check the save and the exit. The export case walks two dialogs, the
 * export prompt and then the log-in prompt, and checks that the sign-in screen is started for a
 * result. runPostedWork idles the main looper after every case.
 */
package com.ixdenex.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata
import com.ixdenex.android.app.ui.screen.snoop.editor.ChallengeEditorActivity_
import com.ixdenex.android.app.ui.screen.social.SocialMainActivity
import com.ixdenex.android.model.IxdenexClip
import com.ixdenex.android.model.IxdenexProject
import com.ixdenex.android.util.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The challenge editor (snoop.editor.ChallengeEditorActivity_), started by explicit intent with the
 * project and metadata extras it reads: its preview and option list show; back asks to save, then
 * saves the project and goes home; export asks, and signed out it sends the user to log in first.
 */
@RunWith(AppTestRunner::class)
class OlderSnoopEditorScreenTest {

    /** ButterKnife's click debouncing turns clicks back on in a posted task: it runs before the next test. */
    @After
    fun runPostedWork() {
        // Runs whatever is queued on the main looper, so no task from this case is left to run
        // during the next one.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun startEditor(): Activity {
        AppLaunch.server
        val project = IxdenexProject().apply {
            // A fixed id, so the saved project's file name is known to the back case.
            setId(PROJECT_ID)
            getClips().add(IxdenexClip().apply { setId("clip-1") })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChallengeEditorActivity_::class.java)
            .putExtra("project", project)
            .putExtra("create_project_metadata", ProjectMetadata())
        // The project and metadata must be Serializable or Parcelable extras for putExtra to
        // accept them.
        return Robolectric.buildActivity(ChallengeEditorActivity_::class.java, intent).setup().get()
    }

    @Test
    fun backAsksToSaveThenSavesTheProjectAndGoesHome() {
        // The file is deleted first, so a file left by an earlier run cannot pass the save check.
        val saved = File(AppSettings.getInstance().projectDirectory, PROJECT_ID).apply { delete() }
        val screen = startEditor()
        assertTrue(AppLaunch.waitFor { (screen.findViewById<RecyclerView>(R.id.editor_opt_list).adapter?.itemCount ?: 0) > 0 })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.preview_surface).visibility)
        screen.findViewById<View>(R.id.icon_action_home).performClick()
        savesTheDraftAndGoesHome(screen, saved)
    }

    @Test
    fun exportWhenSignedOutAsksToLogInAndOpensTheSignIn() {
        val screen = startEditor()
        // The storage permission is granted before the export click, so the flow below runs with
        // it in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(AppLaunch.waitFor { (screen.findViewById<RecyclerView>(R.id.editor_opt_list).adapter?.itemCount ?: 0) > 0 })
        screen.findViewById<View>(R.id.icon_action_export).performClick()
        // The latest dialog right after the click is the export prompt, checked by its text.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppLaunch.texts(prompt.window!!.decorView).contains("Exporting your draft…"))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppLaunch.waitFor {
            val shown = ShadowDialog.getLatestDialog()
            // The log-in prompt must be a different dialog from the export prompt and still
            // showing.
            shown !== prompt && shown.isShowing && AppLaunch.texts(shown.window!!.decorView).contains("Log in")
        })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peek leaves the started intent in the queue, so the next line can still take it.
        assertTrue(AppLaunch.waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null })
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SocialMainActivity::class.java.name, started.intent.component!!.className)
        // The sign-in screen is started with request code 201, the code its result comes back
        // under.
        assertEquals(201, started.requestCode)
    }

    private companion object {
        const val PROJECT_ID = "challenge-editor-test"
    }
}
