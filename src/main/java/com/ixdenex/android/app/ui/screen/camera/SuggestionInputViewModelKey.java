/*
 * Returns a constant key string: the fully qualified SuggestionInputViewModel class name.
 */
package com.ixdenex.android.app.ui.screen.camera;

public final class SuggestionInputViewModelKey {
    public static String key() {
        return "com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel";
    }
}
