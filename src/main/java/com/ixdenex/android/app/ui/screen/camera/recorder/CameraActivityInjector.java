/*
 * Hilt_CameraActivity casts its component object to this type to inject a CameraActivity.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder;

public interface CameraActivityInjector {
    void inject(CameraActivity cameraActivity);
}
