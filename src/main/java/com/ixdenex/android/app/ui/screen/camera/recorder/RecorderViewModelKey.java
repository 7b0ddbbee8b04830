/*
 * Returns a constant key string: the fully qualified RecorderViewModel class name.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder;

public final class RecorderViewModelKey {
    public static String key() {
        return "com.ixdenex.android.app.ui.screen.camera.recorder.RecorderViewModel";
    }
}
