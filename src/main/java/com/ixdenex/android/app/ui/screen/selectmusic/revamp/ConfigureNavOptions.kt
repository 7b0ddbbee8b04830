/*
 * Applied to a NavOptionsBuilder, this singleton pops the back stack up to the Main music route,
 * letting ConfigurePopUpTo configure that pop.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.NavOptionsBuilder
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination

object ConfigureNavOptions : (NavOptionsBuilder) -> Unit {

    override fun invoke(options: NavOptionsBuilder) {
        // pop back to the Main destination before navigating
        options.popUpTo(MusicDestination.Main.route, ConfigurePopUpTo)
    }
}
