/*
 * Reads the initial-destination parcelable from a new-intent event's bundle and, when it is a
 * MusicDeeplink, passes it to handleDeeplinkOf.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import android.os.Parcelable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.event2.OneTimeEvent
import com.ixdenex.android.app.ui.screen.selectmusic.OnNewIntent
import com.ixdenex.android.app.ui.screen.selectmusic.data.MusicDeeplink

suspend fun SelectMusicFragment.handleIntentEvent(
    intentEvent: State<OneTimeEvent<OnNewIntent>?>,
    navController: NavController,
) {
    // Each step is null-safe: a consumed event, missing bundle, absent key or other Parcelable
    // type all end the call without navigating.
    intentEvent.value?.getContentIfNotHandled()?.bundle
        ?.getParcelable<Parcelable>("select_music_initial_destination")
        ?.let { it as? MusicDeeplink }
        ?.also { deeplink ->
            handleDeeplinkOf(navController, deeplink)
        }
}
