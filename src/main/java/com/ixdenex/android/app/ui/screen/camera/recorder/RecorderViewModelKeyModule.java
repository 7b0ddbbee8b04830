package com.ixdenex.android.app.ui.screen.camera.recorder;

import jq.c_2;
import dagger.internal.Preconditions;

public final class RecorderViewModelKeyModule implements c_2<String> {
    /**
     * Returns the same key as RecorderViewModelKey.key(), passed through d_2.d.
     */
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(RecorderViewModelKey.key());
    }
}
