/*
 * Encoder choices for CameraConfig, which defaults to H264_HARDWARE.
 */
package com.ixdenex.android.domain.entity.camera

enum class MediaCodec {
    // 使用手机硬编
    H264_HARDWARE,
    // 软编openh264
    H264_SOFT_OPENH264,
    // 软编ffmpeg
    H264_SOFT_FFMPEG
}
