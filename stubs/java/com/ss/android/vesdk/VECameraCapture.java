// Stand-in for the ByteDance VESDK camera/recorder (com.ss.android.vesdk), not served by any registry: called members only; a device is not rebuilt (no camera frames), the settings are kept.
package com.ss.android.vesdk;

import android.content.Context;

/** Keeps the camera settings, facing, flash mode and zoom it is given; opens no device. */
public class VECameraCapture {
    private VECameraSettings settings = new VECameraSettings.Builder().build();
    private VECameraSettings.CAMERA_FLASH_MODE flashMode = VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF;
    private float zoom;
    private boolean opened;
    private boolean previewing;

    public int init(Context context, VECameraSettings settings) { this.settings = settings; return 0; }
    public int open() { opened = true; return 0; }
    public int close() { opened = false; previewing = false; return 0; }
    public boolean isOpened() { return opened; }
    public void startPreview() { previewing = opened; }
    public void stopPreview() { previewing = false; }
    public boolean isPreviewing() { return previewing; }
    public void switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE mode) { flashMode = mode; }
    public VECameraSettings.CAMERA_FLASH_MODE getFlashMode() { return flashMode; }
    public void focusAtPoint(VEFocusSettings focusSettings) { }
    public VECameraSettings.CAMERA_FACING_ID getCameraFacing() { return settings.getCameraFacing(); }
    public void switchCamera(VECameraSettings settings) { this.settings = settings; }
    public void startZoom(float zoom) { this.zoom = zoom; }
    public float getZoom() { return zoom; }
}
