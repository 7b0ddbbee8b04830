/*
 * Back action for the favorites screen. It delegates to
 * SelectMusicFragment.finishIfBackStackEmptyOf with the fragment and Compose navigation controller
 * it was built with.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.NavHostController

internal class FavoriteNavigateToMusicDestination(
    private val fragment: SelectMusicFragment,
    private val composeNavController: NavHostController
) : () -> Unit {
    override fun invoke() {
        SelectMusicFragment.finishIfBackStackEmptyOf(fragment, composeNavController)
    }
}
