/*
 * Navigates the given NavController to the Trending destination, built with its default arguments,
 * each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.NavController
import app.music.navigation.navigateTo
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination

class OpenTrending(
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        navController.navigateTo(MusicDestination.Trending())
    }
}
