package com.ixdenex.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import com.ixdenex.android.model.IxdenexProject
import com.ixdenex.android.view.ui.select.music.SelectMusicActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy music picker (view.ui.select.music), started by explicit intent as the legacy clip selection starts
 * it: its Find Music page lists the stand-in server's songs and searches them, its My Music page the device's
 * songs; a song picked and confirmed goes back to the caller in the project.
 */
@RunWith(AppTestRunner::class)
class LegacyMusicScreensTest {

    /** The song rows' texts of a page: 0 Find Music (the page with the search field), 1 My Music. */
    private fun songs(activity: Activity, page: Int): List<String> {
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager_music)
        val list = (0 until pager.childCount).map { pager.getChildAt(it) }
            .firstOrNull { (it.findViewById<View>(R.id.field_search) != null) == (page == 0) }
            ?.findViewById<ListView>(R.id.list_music) ?: return emptyList()
        return (0 until list.childCount).flatMap { AppLaunch.texts(list.getChildAt(it)) }
    }

    private fun row(activity: Activity, title: String): View {
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager_music)
        return (0 until pager.childCount).mapNotNull { pager.getChildAt(it).findViewById<ListView>(R.id.list_music) }
            .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .first { title in AppLaunch.texts(it) }
    }

    @Test
    fun pickerListsSearchesAndReturnsTheSongPicked() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SelectMusicActivity_::class.java).putExtra("request", true)
        val activity = Robolectric.buildActivity(SelectMusicActivity_::class.java, intent).setup().get()

        // Find Music lists the server's recommended songs.
        assertTrue("texts: ${AppLaunch.texts(activity.window.decorView)}", AppLaunch.waitFor {
            songs(activity, 0).containsAll(listOf("Sunset Drive", "The Night Coasts", "Neon Rain"))
        })

        // A search shows the songs of the keyword only.
        val field = activity.findViewById<EditText>(R.id.field_search)
        field.setText("neon")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue("texts: ${songs(activity, 0)}", AppLaunch.waitFor {
            songs(activity, 0).let { "Neon Rain" in it && "Sunset Drive" !in it }
        })

        // The song picked and confirmed goes back in the project, its preview made local.
        val neon = row(activity, "Neon Rain")
        val list = neon.parent as ListView
        list.performItemClick(neon, list.indexOfChild(neon) + list.firstVisiblePosition, 0)
        AuthScreens.click(activity.findViewById(R.id.icon_action_close))
        assertTrue(AppLaunch.waitFor { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val project = shadowOf(activity).resultIntent.getSerializableExtra("project") as IxdenexProject
        val music = project.selectedMusic
        assertNotNull(music)
        assertEquals("m003", music.id)
        assertEquals("Neon Rain", music.trackName)
        assertTrue(java.io.File(music.previewLocalUrl).length() > 0)
    }

    @Test
    fun myMusicListsTheDeviceSongs() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(LocalMusicJobTest.MediaStoreAudio::class.java, MediaStore.AUTHORITY)
        LocalMusicJobTest.addSong("Harbour Lights", "Mira Vale", "Tides", seconds = 3)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val activity = Robolectric.buildActivity(SelectMusicActivity_::class.java,
            Intent(app, SelectMusicActivity_::class.java)).setup().get()

        AuthScreens.click(activity.findViewById(R.id.label_tab_my_music))
        assertTrue("texts: ${songs(activity, 1)}", AppLaunch.waitFor {
            songs(activity, 1).containsAll(listOf("Harbour Lights", "Mira Vale"))
        })
    }
}
