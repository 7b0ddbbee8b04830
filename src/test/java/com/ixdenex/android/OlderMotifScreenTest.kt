package com.ixdenex.android

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.selectclips.MotifFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The MVP-era motif search screen of select clips, which nothing in the app opens: hosted in a
 * plain activity, it lists the stand-in server's motif buckets, and a keyword searched lists its clips.
 */
@RunWith(AppTestRunner::class)
class OlderMotifScreenTest {

    @Test
    fun motifScreenListsTheBucketsAndAKeywordsClips() {
        AppLaunch.server
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = MotifFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = page.requireView()
        val buckets = root.findViewById<RecyclerView>(R.id.grid_motif)
        // the server's three clip categories: Nature, City, Reactions
        assertTrue(AppLaunch.waitFor { buckets.adapter?.itemCount == 3 })

        val field = page.ixdenexSearchView.getSearchField()
        field.setText("ocean")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val media = root.findViewById<RecyclerView>(R.id.grid_media)
        // only "Ocean waves" matches
        assertTrue(AppLaunch.waitFor { media.adapter?.itemCount == 1 })
        assertEquals(1, page.flipper.current)
        assertEquals("ocean", root.findViewById<TextView>(R.id.label_keyword).text.toString())
    }
}
