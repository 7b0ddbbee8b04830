package com.ixdenex.android

import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Favouriting a feed video its owner deleted after the feed loaded: the server refuses (not found), the user is
 * told, and the video stays not favourited.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class FavoriteDeletedVideoJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun favouritingADeletedVideoShowsTheErrorAndFavouritesNothing() {
        val (videoId, owner) = VerifyEmailJobTest.postVideo("dunewalker", "dunes at dusk")
        VerifyEmailJobTest.signInVerified("lenaverde")

        val main = AppLaunch.fromLauncher()
        val root = main.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            AuthScreens.views(root).any { it.id == R.id.share_container && it.isShown }
        })
        AppLaunch.api("DELETE", "video/ixdenex/$videoId/", token = owner)
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.share_container && it.isShown })
        VerifyEmailJobTest.tapInDialog(main.getString(R.string.label_add_to_favorite))

        var shown = emptyList<String>()
        assertTrue("no error shown", AppLaunch.waitFor {
            shown = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppLaunch.texts(it.window!!.decorView) }.orEmpty()
            main.getString(R.string.message_error_no_project) in shown
        })

        // the video stays not favourited: its more sheet, opened again, still offers to add it
        ShadowDialog.getLatestDialog().dismiss()
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.share_container && it.isShown })
        val add = main.getString(R.string.label_add_to_favorite)
        val remove = main.getString(R.string.label_remove_from_favorite)
        assertTrue("texts: $shown", AppLaunch.waitFor {
            val sheet = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: return@waitFor false
            // a sheet's row shows only the items in view: the rest come in as it scrolls
            if (AppLaunch.texts(sheet).none { it == add || it == remove }) AuthScreens.views(sheet)
                .filterIsInstance<RecyclerView>().forEach { it.scrollBy(it.width, 0) }
            shown = AppLaunch.texts(sheet)
            shown.any { it == add || it == remove }
        })
        assertTrue(shown.toString(), add in shown && remove !in shown)
    }
}
