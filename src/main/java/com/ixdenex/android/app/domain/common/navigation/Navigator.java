package com.ixdenex.android.app.domain.common.navigation;

import app.common.args.FragmentLauncher;

/**
 * How the older (MVP) screens' presenters move between screens.
 */
public interface Navigator extends FragmentLauncher {

    /** Opens an activity, or a fragment in place of the current screen (back returns to it). */
    void navigateTo(Class<?> screen, NavigationArgs args);

    /** Shows a dialog fragment with the args' extras as its arguments. */
    void showDialog(Class<?> dialog, NavigationArgs args);

    /** Back to the previous screen; the activity finishes when there is none. */
    void navigateBack();

    /** Finishes the screen's activity with the args' result code and extras. */
    void finishWithResult(NavigationArgs args);
}
