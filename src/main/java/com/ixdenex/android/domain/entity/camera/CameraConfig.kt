/*
 * Describes a camera recording setup and derives pixel sizes from it. The videoWidth getter turns
 * resolution and ratioMode into a width. videoHeight, previewVideoWidth and previewVideoHeight all
 * build on that width, so ratioMode must hold one of the RATIO_MODE_ constants for their ratio
 * branches to apply. The generate factories map a media aspect ratio to a ratio mode and pick 720P
 * or 1080P. To choose, they build a throwaway 720P config and test whether the clip dimensions fit
 * inside it.
 */
package com.ixdenex.android.domain.entity.camera

import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.media.Media

data class CameraConfig(
    val gop: Int = DEFAULT_GOP,
    val resolution: Resolution = Resolution.R_1080P,
    val ratioMode: Int = RATIO_MODE_PORTRAIT,
    val cameraType: CameraType = CameraType.BACK,
    val maxDuration: Int = MAX_DURATION,
    val minDuration: Int = MIN_DURATION,
    val quality: CameraCaptureQuality = CameraCaptureQuality.HD,
    val codec: MediaCodec = MediaCodec.H264_HARDWARE,
    val recordCountDownTime: Int = 0
) {
    /**
     * For 540P and up this gives the short side, except that landscape gives the long side, so
     * 1080P landscape yields 1920; 360P and 480P ignore ratioMode.
     */
    val videoWidth: Int
        get() {
            return when (this.resolution) {
                Resolution.R_360P -> 360
                Resolution.R_480P -> 480
                Resolution.R_540P -> {
                    when (ratioMode) {
                        RATIO_MODE_SQUARE -> 540
                        RATIO_MODE_PORTRAIT -> 540
                        RATIO_MODE_LANDSCAPE -> 960
                        else -> 540
                    }
                }
                Resolution.R_720P -> {
                    when (ratioMode) {
                        RATIO_MODE_SQUARE -> 720
                        RATIO_MODE_PORTRAIT -> 720
                        RATIO_MODE_LANDSCAPE -> 1280
                        else -> 720
                    }
                }
                Resolution.R_1080P -> {
                    when (ratioMode) {
                        RATIO_MODE_SQUARE -> 1080
                        RATIO_MODE_PORTRAIT -> 1080
                        RATIO_MODE_LANDSCAPE -> 1920
                        else -> 1080
                    }
                }
            }
        }

    /**
     * Starts from videoWidth and scales with integer division. So 1080P portrait gives 1080*16/9 =
     * 1920, 480P portrait truncates to 853, and an unknown ratioMode leaves the height equal to
     * the width.
     */
    val videoHeight: Int
        get() {
            var videoHeight = videoWidth
            if (ratioMode == RATIO_MODE_SQUARE) {
            } else if (ratioMode == RATIO_MODE_PORTRAIT) {
                videoHeight = videoHeight * 16 / 9
            } else if (ratioMode == RATIO_MODE_LANDSCAPE) {
                videoHeight = videoHeight * 9 / 16
            }
            return videoHeight
        }

    val previewVideoWidth: Int
        get() {
            return videoWidth
        }

    /**
     * Unlike videoHeight, portrait keeps the height equal to the width, so 1080P portrait previews
     * at 1080x1080; only landscape scales, by 9/16.
     */
    val previewVideoHeight: Int
        get() {
            val videoWidth = videoWidth
            return if (ratioMode == RATIO_MODE_SQUARE) videoWidth else if (ratioMode == RATIO_MODE_PORTRAIT) videoWidth else if (ratioMode == RATIO_MODE_LANDSCAPE) videoWidth * 9 / 16 else videoWidth
        }

    companion object {

        /**
         * Checks against the 720P box for the same ratio mode, for example 720x1280 in portrait;
         * both sides must fit, and equal sizes count as fitting.
         */
        private fun Dimension.isFitIn720p(ratioMode: Int): Boolean {
            val _720Config = CameraConfig(
                resolution = Resolution.R_720P,
                ratioMode = ratioMode
            )
            return width <= _720Config.videoWidth && height <= _720Config.videoHeight
        }

        fun generate(aspectRatio: Media.AspectRatio): CameraConfig {
            val resolution = Resolution.R_1080P
            // The value named gop holds a ratio mode constant and is passed as ratioMode; the gop
            // field keeps DEFAULT_GOP.
            val gop = when (aspectRatio) {
                Media.AspectRatio.SQUARE -> RATIO_MODE_SQUARE
                Media.AspectRatio.LANDSCAPE -> RATIO_MODE_LANDSCAPE
                Media.AspectRatio.PORTRAIT -> RATIO_MODE_PORTRAIT
            }
            return CameraConfig(
                resolution = resolution,
                ratioMode = gop
            )
        }

        fun generate(aspectRatio: Media.AspectRatio, maxClipsDimension: Dimension?): CameraConfig {
            // Without clip dimensions, this falls back to the 1080P config from the
            // single-argument generate.
            if (maxClipsDimension == null) {
                return generate(aspectRatio)
            }
            val gop = when (aspectRatio) {
                Media.AspectRatio.SQUARE -> RATIO_MODE_SQUARE
                Media.AspectRatio.LANDSCAPE -> RATIO_MODE_LANDSCAPE
                Media.AspectRatio.PORTRAIT -> RATIO_MODE_PORTRAIT
            }
            // A 720x1280 portrait clip fits and yields 720P; a 1080x1920 clip does not, and yields
            // 1080P.
            val isFitIn720p = maxClipsDimension.isFitIn720p(gop)
            return if (isFitIn720p) {
                CameraConfig(
                    ratioMode = gop,
                    resolution = Resolution.R_720P
                )
            } else {
                val resolution = Resolution.R_1080P
                CameraConfig(
                    ratioMode = gop,
                    resolution = resolution
                )
            }
        }
    }
}
