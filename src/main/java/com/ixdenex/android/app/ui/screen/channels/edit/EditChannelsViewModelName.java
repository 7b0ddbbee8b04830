/*
 * Holds one fixed name string for the edit-channels view model.
 */
package com.ixdenex.android.app.ui.screen.channels.edit;

public final class EditChannelsViewModelName {
    public static String getViewModelName() {
        // This package followed by EditChannelsViewModel.
        return "com.ixdenex.android.app.ui.screen.channels.edit.EditChannelsViewModel";
    }
}
