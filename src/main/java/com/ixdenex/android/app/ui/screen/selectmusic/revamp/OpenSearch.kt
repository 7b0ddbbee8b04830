/*
 * Navigates the given NavController to the music Search destination, built with its flag set to
 * false, each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.NavController
import app.music.navigation.navigateTo
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination

class OpenSearch(
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        navController.navigateTo(MusicDestination.Search(false))
    }
}
