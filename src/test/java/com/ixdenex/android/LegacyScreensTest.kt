package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.ixdenex.android.app.view.ui.WebviewActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy generation's screens (app.view.ui, view.ui), each started by explicit intent as the legacy
 * screens start them, showing the views of its layout.
 */
@RunWith(AppTestRunner::class)
class LegacyScreensTest {

    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun Activity.view(id: Int): View = assertNotNull(findViewById<View>(id)).let { findViewById(id) }

    @Test
    fun webviewShowsTheTitleAndLoadsThePage() {
        val screen = start(WebviewActivity_::class.java) {
            putExtra("title", "FAQ")
            putExtra("url", "http://localhost/faq")
        }
        assertEquals("FAQ", (screen.view(R.id.label_screen_title) as TextView).text.toString())
        assertEquals("http://localhost/faq", shadowOf(screen.view(R.id.web_view) as WebView).lastLoadedUrl)
        screen.view(R.id.icon_action_back).performClick()
        assertEquals(true, screen.isFinishing)
    }
}
