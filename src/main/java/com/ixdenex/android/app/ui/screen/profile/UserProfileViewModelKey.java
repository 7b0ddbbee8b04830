/*
 * Provides the user-profile view-model class name as a Factory<String>, rejecting null through
 * checkNotNullFromProvides.
 */
package com.ixdenex.android.app.ui.screen.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserProfileViewModelKey implements Factory<String> {

    public static String getViewModelKey() { return Preconditions.checkNotNullFromProvides(UserProfileViewModelName.getViewModelName());}

    @Override
    public String get() { return getViewModelKey(); }

}
