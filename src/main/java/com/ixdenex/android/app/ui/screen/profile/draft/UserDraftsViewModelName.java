/*
 * Holds the fully qualified class name used as the user-drafts view-model key.
 */
package com.ixdenex.android.app.ui.screen.profile.draft;

public final class UserDraftsViewModelName {

    public static String getViewModelName() { return "com.ixdenex.android.app.ui.screen.profile.draft.UserDraftsViewModel"; }

}
