/*
 * Click handler for the favourites entry: logs an analytics event, then opens the Favorites
 * destination for a logged-in user or the social landing screen otherwise.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.NavController
import analytics.Analytics
import app.analytics.events.MusicEvent
import app.music.navigation.navigateTo
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination
import social.nav.SocialNavigator

class OnFavoritesClick(
    private val navController: NavController,
    private val fragment: SelectMusicFragment
) : () -> Unit {

    override fun invoke() {
        // Tracked before the login check, so the click is counted whether or not navigation
        // happens.
        Analytics.getEventTrackers().track(MusicEvent.MusicFavouriteFileClick)

        if (isUserLoggedIn()) {
            navController.navigateTo(MusicDestination.Favorites())
        } else {
            SocialNavigator.openSocialLandingFromFragment(fragment)
        }
    }
}
