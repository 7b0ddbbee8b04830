/*
 * Sends the find-user link to the Directions.toFindUser destination, copying every extra it
 * received into the navigation bundle unchanged.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.airbnb.deeplinkdispatch.DeepLink
import app.ui.navigation.NavigationIntents
import app.base.Directions

object FindFriendsDeeplinks {
    @DeepLink
    @JvmStatic
    fun launchSearchFriends(context: Context, extra: Bundle): Intent {
        return NavigationIntents.createNavigationIntent(Directions.toFindUser()) {
            putAll(extra)
        }
    }
}
