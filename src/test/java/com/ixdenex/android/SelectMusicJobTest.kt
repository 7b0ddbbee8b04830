package com.ixdenex.android

import org.robolectric.RuntimeEnvironment
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicContract
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The music picker, opened as the editor opens it, shows the server's songs. */
@RunWith(AppTestRunner::class)
class SelectMusicJobTest {

    @Test
    fun musicPickerListsTheServersSongs() {
        AppLaunch.server
        val intent = SelectMusicContract().createIntent(RuntimeEnvironment.getApplication(), Unit)
        val activity = Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java), intent).setup().get()

        val root = activity.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "Sunset Drive" in it || "The Night Coasts" in it } })
    }
}
