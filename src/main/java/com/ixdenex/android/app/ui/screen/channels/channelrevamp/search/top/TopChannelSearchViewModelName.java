/*
 * Holds one fixed name string for the top channel search view model.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top;

public final class TopChannelSearchViewModelName {
    public static String getViewModelName() {
        // The package of this class followed by TopChannelSearchViewModel.
        return "com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top.TopChannelSearchViewModel";
    }
}
