package com.ixdenex.android

import android.app.Activity
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ixdenex.android.SelectMusicJobTest.Companion.click
import com.ixdenex.android.SelectMusicJobTest.Companion.nextButton
import com.ixdenex.android.SelectMusicJobTest.Companion.nodes
import com.ixdenex.android.SelectMusicJobTest.Companion.openPicker
import com.ixdenex.android.SelectMusicJobTest.Companion.songRow
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The music picker's search, the picker opened behind its licence gate (openPicker): the user taps the search
 * bar, types part of a song's name, the server's matching songs are listed, the user picks one and the picker returns it.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [SelectMusicJobTest.WavDecoder::class])
class SearchMusicJobTest {

    @Test
    fun searchedSongIsReturnedToTheCaller() {
        // As on a device, the image decoder reads no size from a file that is not an image (the song's file).
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val activity = openPicker()
        val root = activity.window.decorView
        // Tapping the home list's search bar opens the search screen (its history, empty at first).
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { searchField(root) != null })
        assertTrue(searchField(root)!!.config[SemanticsActions.RequestFocus].action?.invoke() == true)
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { shows(root, activity.getString(R.string.label_history)) })

        // The typed word is searched once the typing pauses (half a second); the server lists the songs that hold it.
        assertTrue(searchField(root)!!.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("sunset")) == true)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        val results = activity.getString(R.string.label_result)
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { songRow(root, "Sunset Drive", below = results) != null })
        // Only the matching song: the server's other songs are not in the results.
        assertTrue("texts: ${AppLaunch.texts(root)}", "Neon Rain" !in AppLaunch.texts(root))
        assertTrue(click(songRow(root, "Sunset Drive", below = results)!!))

        // The player bar shows the picked song; Next fetches its file and the picker returns it to the caller.
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            nextButton(activity) != null && "The Night Coasts" in AppLaunch.texts(root)
        })
        assertTrue(click(nextButton(activity)!!))
        assertTrue(AppLaunch.waitFor { activity.isFinishing })
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val song = SelectMusicContract().parseResult(result.resultCode, result.resultIntent).first!!
        assertEquals("m001", song.music.id)
        assertEquals("Sunset Drive", song.music.title)
    }

    /** The search field on screen (the home list's search bar, then the search screen's field). */
    private fun searchField(root: View): SemanticsNode? =
        nodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null && it.boundsInWindow.height > 0 }

    private fun shows(root: View, text: String) =
        nodes(root).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
}
