/*
 * Builds the shared-fragments activity straight from the intent that the navigation helper makes
 * for a song request. setup() takes the activity through its start-up, and the test then waits for
 * the server's song title to appear among the screen's texts.
 */
package com.ixdenex.android

import app.ui.navigation.NavigationIntents
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A song's details page, opened as the song deeplink opens it (request 400, song_data), shows the server's song. */
@RunWith(AppTestRunner::class)
class SongDetailsJobTest {

    @Test
    fun songDetailsShowsTheServersSong() {
        // Read only so that its getter runs before the activity is built; the value is thrown
        // away.
        AppLaunch.server
        val intent = NavigationIntents.createRequestIntent(RuntimeEnvironment.getApplication(), 400) {
            putString("source", "external")
            putString("song_data", "m001")
        }
        val activity = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()

        val root = activity.window.decorView
        // The failure message lists every text on screen, so a wrong or missing title shows what
        // the page held instead.
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "Sunset Drive" in it } })
    }
}
