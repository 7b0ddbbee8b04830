/*
 * Provides the RecorderViewModel key string through static getKey() and as a Dagger Factory whose
 * get() returns the same value.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecorderViewModelKeyModule implements Factory<String> {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(RecorderViewModelKey.key());
    }

    @Override
    public String get() {
        return getKey();
    }
}
