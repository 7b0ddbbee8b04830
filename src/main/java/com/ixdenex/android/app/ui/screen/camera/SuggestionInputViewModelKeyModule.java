package com.ixdenex.android.app.ui.screen.camera;

import jq.c_2;
import dagger.internal.Preconditions;

public final class SuggestionInputViewModelKeyModule implements c_2<String> {
    /**
     * Returns the same key as SuggestionInputViewModelKey.key(), passed through d_2.d.
     */
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(SuggestionInputViewModelKey.key());
    }
}
