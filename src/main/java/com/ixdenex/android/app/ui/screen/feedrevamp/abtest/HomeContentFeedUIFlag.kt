/*
 * Server flag keyed new-view-model_key, whose value comes from the Amplitude platform's
 * isFlagValue check of experiment new-view-model against shortcut-section-and-grid-view.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp.abtest

import javax.inject.Inject

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import flags.ServerFlag

class HomeContentFeedUIFlag @Inject constructor(amplitudePlatform: AmplitudePlatform) : ServerFlag(
    "new-view-model_key",
    { amplitudePlatform.isFlagValue("new-view-model", "shortcut-section-and-grid-view") }
) {

    // Repeats the constructor's literal strings, so change both together.
    companion object {
        const val KEY = "new-view-model_key"
        const val EXPERIMENT_NAME = "new-view-model"
        const val ON = "shortcut-section-and-grid-view"
    }
}
