// Stand-in for the ByteDance VESDK encode settings (com.ss.android.vesdk.settings), not served by any registry:
// called members only; keeps the values it is given.
package com.ss.android.vesdk.settings

enum class VEVideoEncodePreset {
    ENCODE_LEVEL_ULTRAFAST, ENCODE_LEVEL_SUPERFAST, ENCODE_LEVEL_VERYFAST, ENCODE_LEVEL_FASTER, ENCODE_LEVEL_FAST,
    ENCODE_LEVEL_MEDIUM, ENCODE_LEVEL_SLOW, ENCODE_LEVEL_SLOWER, ENCODE_LEVEL_VERYSLOW, ENCODE_LEVEL_PLACEBO
}

enum class VEVideoEncodeProfile { ENCODE_PROFILE_UNKNOWN, ENCODE_PROFILE_BASELINE, ENCODE_PROFILE_MAIN, ENCODE_PROFILE_HIGH }

/** Hardware encoder settings; mProfile is a VEVideoEncodeProfile ordinal. */
class VEVideoHWEncodeSettings {
    @JvmField var mBitrate: Int = 0
    @JvmField var mProfile: Int = 0
    @JvmField var mHp_bitrate_ratio: Double = 1.0
    @JvmField var mFullHd_bitrate_ratio: Double = 1.0
    @JvmField var mSd_bitrate_ratio: Double = 1.0
    @JvmField var mH_fps_bitrate_ratio: Double = 1.0
    @JvmField var transition_bitrate_ratio: Double = 1.0
    @JvmField var m2K_bitrate_ratio: Double = 1.0
    @JvmField var m4K_bitrate_ratio: Double = 1.0
    @JvmField var mGop: Int = 0
    @JvmField var mCodecType: Int = 0
}

/** Software encoder settings; mBitrateMode, mPreset and mProfile are enum ordinals. */
class VEVideoSWEncodeSettings {
    @JvmField var mCrf: Int = 0
    @JvmField var mQPOffset: Int = 0
    @JvmField var mBps: Int = 0
    @JvmField var mBitrateMode: Int = 0
    @JvmField var mPreset: Int = 0
    @JvmField var mProfile: Int = 0
}

/** Which encoder a compile uses, with the settings of each. */
class VEVideoCompileEncodeSettings {
    @JvmField var useHWEncoder: Boolean = false
    @JvmField var enableHwBufferEncode: Boolean = false
    @JvmField var isSupportHWEncoder: Boolean = false
    @JvmField var mHWEncodeSetting: VEVideoHWEncodeSettings = VEVideoHWEncodeSettings()
    @JvmField var mSWEncodeSetting: VEVideoSWEncodeSettings = VEVideoSWEncodeSettings()
}
