/*
 * Supplies the launch-time view-model class name as a String factory, where get and the static
 * getter return the same value.
 */
package com.ixdenex.android.app.ui.screen.navigation.launchtime;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LaunchTimeViewModelKey implements Factory<String> {

    public static String getViewModelKey() { return Preconditions.checkNotNullFromProvides(LaunchTimeViewModelName.getViewModelName());}

    @Override
    public String get() { return getViewModelKey(); }

}
