/*
 * Turns a pending deeplink bundle into a MusicDeeplink and hands it to handleDeeplinkOf on the
 * given NavController, skipping navigation when no deeplink results.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import android.os.Bundle
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.event2.OneTimeEvent
import com.ixdenex.android.app.ui.screen.selectmusic.data.MusicDeeplink
import com.ixdenex.android.domain.entity.editor.Draft

suspend fun SelectMusicFragment.handleDeeplinkEvent(
    deeplinkEvent: State<OneTimeEvent<Bundle>?>,
    navController: NavController,
) {
    val bundle = deeplinkEvent.value?.getContentIfNotHandled()
        ?: return
    // discoveryType is read untyped and cast with as?, so a value of another type becomes null
    // rather than throwing.
    val deeplink = MusicDeeplink.createDeeplink(
        type = bundle["discoveryType"] as? Draft.Metadata.DiscoveryMusicType,
        id = bundle.getString("playListId"),
        displayName = bundle.getString("displayName")
    )

    deeplink?.also { handleDeeplinkOf(navController, it) }
}
