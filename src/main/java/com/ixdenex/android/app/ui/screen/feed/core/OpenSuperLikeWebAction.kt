/*
 * Builds the super-like web page URL, adding the current username for logged-in users. It then
 * logs a pop-up web view event and navigates there through the activity's nav controller. The
 * dialog argument is not used.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import android.app.Dialog
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent

internal class OpenSuperLikeWebAction(private val fragment: FeedFragment) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        // The URL is the resource base with superlike appended, then /?username=name when the user
        // is logged in.
        var url = fragment.getString(R.string.scouted_url) + "superlike"

        if (isUserLoggedIn()) {
            url += "/?username=${getCurrentUser()?.username}"
        }

        Analytics.getEventTrackers().track(VideoFeedEvent.SuperLikeWebViewEvent(Source.SuperLikeWeb.PopUp))

        // Navigation is delegated to a fresh NavigateToSuperLikeWebAction and runs only after the
        // event has been tracked.
        fragment.doWithActivityNavController {
            NavigateToSuperLikeWebAction(url).invoke(it)
        }
    }
}
