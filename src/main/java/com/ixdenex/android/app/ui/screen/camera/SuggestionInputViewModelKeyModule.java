/*
 * Provides the SuggestionInputViewModel key string both through static getKey() and as a Dagger
 * Factory whose get() returns the same checked value.
 */
package com.ixdenex.android.app.ui.screen.camera;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SuggestionInputViewModelKeyModule implements Factory<String> {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(SuggestionInputViewModelKey.key());
    }

    @Override
    public String get() {
        return getKey();
    }
}
