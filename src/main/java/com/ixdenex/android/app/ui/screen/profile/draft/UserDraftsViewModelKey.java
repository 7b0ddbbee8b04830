/*
 * Provides the user-drafts view-model class name as a Factory<String>, and
 * checkNotNullFromProvides throws on a null name.
 */
package com.ixdenex.android.app.ui.screen.profile.draft;

import dagger.internal.Factory;

public final class UserDraftsViewModelKey implements Factory<String> {

    public static String getViewModelKey() { return dagger.internal.Preconditions.checkNotNullFromProvides(UserDraftsViewModelName.getViewModelName());}

    @Override
    public String get() { return getViewModelKey(); }

}
