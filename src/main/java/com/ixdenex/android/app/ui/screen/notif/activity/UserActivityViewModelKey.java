/*
 * Provides the user-activity view-model class name as a Factory<String>, and
 * checkNotNullFromProvides throws if that name were ever null.
 */
package com.ixdenex.android.app.ui.screen.notif.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserActivityViewModelKey implements Factory<String> {

    public static String getViewModelKey() { return Preconditions.checkNotNullFromProvides(UserActivityViewModelName.getViewModelName());}

    @Override
    public String get() { return getViewModelKey(); }

}
