package com.ixdenex.android

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.ixdenex.android.SelectMusicJobTest.Companion.button
import com.ixdenex.android.SelectMusicJobTest.Companion.nodes
import com.ixdenex.android.SelectMusicJobTest.Companion.openPicker
import com.ixdenex.android.SelectMusicJobTest.Companion.shown
import com.ixdenex.android.SelectMusicJobTest.Companion.songRow
import com.ixdenex.android.SelectMusicJobTest.Companion.tap
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The music picker's favourites, for a signed-in user: the bookmark on a song's row favourites it on the server, and the
 * picker's Favorites button lists it.
 */
@RunWith(AppTestRunner::class)
class FavoriteMusicJobTest {

    @Test
    fun favouritedSongIsListedInFavourites() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"ninabeat","email":"nina@beat.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)
        val activity = openPicker()
        val root = activity.window.decorView
        val trending = activity.getString(R.string.label_trending)

        // The server's trending playlist starts with "Neon Rain" (m003): its row's bookmark favourites it.
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { songRow(root, "Neon Rain", below = trending) != null })
        tap(root, bookmark(root, songRow(root, "Neon Rain", below = trending)!!)!!)
        assertTrue(AppLaunch.waitFor { favourites(key).contains("m003") })
        assertTrue(favourites(key) == listOf("m003"))

        // The Favorites button over the list opens the user's favourites, read back from the server.
        // (a finger's tap: the button's own semantics click is the no-op clickable under its Surface's)
        tap(root, button(activity, R.string.label_favorites)!!)
        // The favourites screen (its title is the app bar's text): the one favourited song, read back from the server.
        assertTrue("texts: ${shown(root)}", AppLaunch.waitFor {
            shown(root).let { activity.getString(R.string.label_favourites) in it && "Neon Rain" in it }
        })
        assertTrue("texts: ${shown(root)}", "Bassline Theory" !in shown(root))
    }

    /** The song ids the server holds as the user's favourites. */
    private fun favourites(key: String): List<String> {
        val results = AppLaunch.api("GET", "music/song-favorite/", token = key).getJSONArray("results")
        return (0 until results.length()).map { results.getJSONObject(it).getString("id") }
    }

    /** The bookmark icon on a song row: the clickable inside the row, at its right end. */
    private fun bookmark(root: View, row: SemanticsNode): SemanticsNode? = nodes(root).filter {
        it.id != row.id && it.config.getOrNull(SemanticsActions.OnClick) != null && row.boundsInWindow.contains(it.boundsInWindow.center)
    }.maxByOrNull { it.boundsInWindow.left }
}
