package com.ixdenex.android

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicContract
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The music picker, opened as the editor opens it, shows the server's songs. */
@RunWith(AppTestRunner::class)
class SelectMusicJobTest {

    @Test
    @Config(qualifiers = "h2000dp") // a tall screen, so the list composes the trending songs under the sections
    fun musicPickerListsTheServersSongs() {
        AppLaunch.server
        val intent = SelectMusicContract().createIntent(RuntimeEnvironment.getApplication(), Unit)
        val activity = Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java), intent).setup().get()

        val root = activity.window.decorView
        assertTrue("texts: ${shown(root)}",
            AppLaunch.waitFor { shown(root).any { "Sunset Drive" in it || "The Night Coasts" in it } })
    }

    /** The texts of the views and of the Compose content (the picker's screens are composed). */
    private fun shown(view: View): List<String> = AppLaunch.texts(view) + composed(view)

    private fun composed(view: View): List<String> = when {
        view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        }
        view is ViewGroup -> (0 until view.childCount).flatMap { composed(view.getChildAt(it)) }
        else -> emptyList()
    }
}
