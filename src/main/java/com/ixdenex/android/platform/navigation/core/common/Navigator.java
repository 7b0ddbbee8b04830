package com.ixdenex.android.platform.navigation.core.common;

import app.common.args.FragmentLauncher;

/**
 * Opens screens: a fragment in the current place, or an activity.
 */
public interface Navigator extends FragmentLauncher {

    void navigateTo(Class<?> screen, NavArgs args);
}
