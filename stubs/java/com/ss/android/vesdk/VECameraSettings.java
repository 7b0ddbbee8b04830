// Stand-in for the ByteDance VESDK camera/recorder (com.ss.android.vesdk), not served by any registry: called members only; a device is not rebuilt (no camera frames), the settings are kept.
package com.ss.android.vesdk;

public class VECameraSettings {
    public enum CAMERA_TYPE { TYPE1, TYPE2, TYPE3 }
    public enum CAMERA_FACING_ID { FACING_BACK, FACING_FRONT }
    public enum CAMERA_FLASH_MODE { CAMERA_FLASH_OFF, CAMERA_FLASH_ON, CAMERA_FLASH_AUTO, CAMERA_FLASH_TORCH }

    private final CAMERA_TYPE cameraType;
    private final CAMERA_FACING_ID cameraFacing;
    private final int previewWidth;
    private final int previewHeight;

    private VECameraSettings(Builder b) {
        cameraType = b.cameraType;
        cameraFacing = b.cameraFacing;
        previewWidth = b.previewWidth;
        previewHeight = b.previewHeight;
    }

    public CAMERA_TYPE getCameraType() { return cameraType; }
    public CAMERA_FACING_ID getCameraFacing() { return cameraFacing; }
    public int getPreviewWidth() { return previewWidth; }
    public int getPreviewHeight() { return previewHeight; }

    public static class Builder {
        private CAMERA_TYPE cameraType = CAMERA_TYPE.TYPE1;
        private CAMERA_FACING_ID cameraFacing = CAMERA_FACING_ID.FACING_BACK;
        private int previewWidth;
        private int previewHeight;

        public Builder setCameraType(CAMERA_TYPE type) { cameraType = type; return this; }
        public Builder setCameraFacing(CAMERA_FACING_ID facing) { cameraFacing = facing; return this; }
        public Builder setPreviewSize(int width, int height) { previewWidth = width; previewHeight = height; return this; }
        public VECameraSettings build() { return new VECameraSettings(this); }
    }
}
