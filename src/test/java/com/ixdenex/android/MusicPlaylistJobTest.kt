package com.ixdenex.android

import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ixdenex.android.SelectMusicJobTest.Companion.nodes
import com.ixdenex.android.SelectMusicJobTest.Companion.openPicker
import com.ixdenex.android.SelectMusicJobTest.Companion.shown
import com.ixdenex.android.SelectMusicJobTest.Companion.tap
import com.ixdenex.android.SelectMusicJobTest.Companion.textViews
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The music picker's playlists: a playlist group on the home list opens its playlists, a playlist its songs (from the server). */
@RunWith(AppTestRunner::class)
class MusicPlaylistJobTest {

    @Test
    fun playlistDetailsOpenFromTheHomeList() {
        val activity = openPicker()
        val root = activity.window.decorView
        // The home list's playlist section shows the server's "Moods" group; it opens the group's playlists
        // ("Chill Vibes", "Party Starters"), and "Chill Vibes" opens its songs (Lo-Fi Homework, Slow Motion Summer, ...).
        assertTrue("texts: ${shown(root)}", AppLaunch.waitFor { item(root, "Moods") != null })
        tap(root, item(root, "Moods")!!)
        assertTrue("texts: ${shown(root)}", AppLaunch.waitFor { item(root, "Chill Vibes") != null && item(root, "Party Starters") != null })
        tap(root, item(root, "Chill Vibes")!!)
        assertTrue("texts: ${shown(root)}", AppLaunch.waitFor { shown(root).containsAll(listOf("Lo-Fi Homework", "Slow Motion Summer")) })
        // only that playlist's songs: not the trending ones
        assertTrue("texts: ${shown(root)}", "Neon Rain" !in shown(root))
    }

    /** The clickable item showing [name] (a compose text or a text view), once on screen. */
    private fun item(root: View, name: String): SemanticsNode? {
        val centre = nodes(root).filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == name } }
            .map { it.boundsInWindow.center }
            .plus(textViews(root).filter { it.text?.toString() == name && it.isShown && it.width > 0 }.map { text ->
                val at = IntArray(2).also { text.getLocationInWindow(it) }
                Offset(at[0] + text.width / 2f, at[1] + text.height / 2f)
            }).firstOrNull { it.y > 0 && it.y < root.height && it.x > 0 && it.x < root.width } ?: return null
        return nodes(root).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInWindow.contains(centre) }
            .minByOrNull { it.boundsInWindow.width * it.boundsInWindow.height }
    }
}
