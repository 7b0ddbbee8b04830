package com.ixdenex.android

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.view.ui.MotifFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The legacy app.view motifs page (part F1), in a plain activity as its pager adds it (its hosts are still out). */
@RunWith(AppTestRunner::class)
class LegacyAppViewScreensTest {

    @Test
    fun motifPageShowsItsViewsAndTheServersMotifBuckets() {
        AppLaunch.server
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = MotifFragment.newInstance().build()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = page.requireView()
        for (id in listOf(R.id.field_search, R.id.panel_search_tab, R.id.panel_keyword_tab, R.id.flipper_motif,
                R.id.swipe_refresh_list, R.id.swipe_refresh_grid, R.id.panel_error, R.id.label_error_message)) {
            assertNotNull(root.findViewById<View>(id))
        }
        val buckets = root.findViewById<RecyclerView>(R.id.grid_motif)
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { (buckets.adapter?.itemCount ?: 0) > 0 })
        // a bucket tapped loads its clips into the media grid
        buckets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        buckets.layout(0, 0, 1080, 1920)
        assertTrue(AppLaunch.waitFor { buckets.childCount > 0 })
        buckets.getChildAt(0).performClick()
        val media = root.findViewById<RecyclerView>(R.id.grid_media)
        assertTrue(AppLaunch.waitFor { (media.adapter?.itemCount ?: 0) > 0 })
    }
}
