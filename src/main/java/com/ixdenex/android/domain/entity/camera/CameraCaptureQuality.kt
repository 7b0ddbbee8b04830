/*
 * Lists the capture quality levels; CameraConfig defaults to HD.
 */
package com.ixdenex.android.domain.entity.camera

enum class CameraCaptureQuality {
    FHD,
    HD,
    SD
}
