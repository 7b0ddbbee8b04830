/*
 * Converts values between the NLE editing types and the VE SDK types, in both directions. Enum
 * converters map each case to the target case of the same name and send any other value to a fixed
 * fallback. Settings converters build a fresh target object and copy it field by field. Nested
 * parts go through the smaller converters in this file, so toNLEVideoEncodeSettings fans out into
 * the bitrate, preset, standard, profile, watermark and compile-encode converters. Several VE
 * fields hold enums as Int positions and are decoded with values() before mapping. No state is
 * shared between calls, so the functions can be called in any order.
 */
package editor.nle.convert

import com.bytedance.ies.nle.editor_jni.NLEClipAlgorithmParam
import com.bytedance.ies.nle.editor_jni.NLEMVAudioInfo
import com.bytedance.ies.nle.editor_jni.NLEMVInfoBean
import com.bytedance.ies.nle.editor_jni.NLEMVResourceBean
import com.bytedance.ies.nle.editor_jni.NLEPlayerState
import com.bytedance.ies.nle.editor_jni.NLEVideoCompileEncodeSettings
import com.bytedance.ies.nle.editor_jni.NLEVideoEncodeSettings
import com.bytedance.ies.nle.editor_jni.NLEVideoHWEncodeSettings
import com.bytedance.ies.nle.editor_jni.NLEVideoSWEncodeSettings
import com.bytedance.ies.nle.editor_jni.NLEWaterMarkPosition
import com.bytedance.ies.nle.editor_jni.NLEWatermarkEntity
import com.bytedance.ies.nle.editor_jni.NLEWatermarkParam
import com.bytedance.ies.nle.editor_jni.NLE_COMPILE_TYPE
import com.bytedance.ies.nle.editor_jni.NLE_ENCODE_BITRATE_MODE
import com.bytedance.ies.nle.editor_jni.NLE_ENCODE_PRESET
import com.bytedance.ies.nle.editor_jni.NLE_ENCODE_PROFILE
import com.bytedance.ies.nle.editor_jni.NLE_ENCODE_STANDARD
import com.bytedance.ies.nle.editor_jni.NLE_GET_FRAME_FLAGS
import com.bytedance.ies.nle.editor_jni.PairIntInt
import com.bytedance.ies.nle.editor_jni.VecInt
import com.bytedance.ies.nle.editor_jni.VecNLEMVResourceBean
import com.bytedance.ies.nle.editor_jni.VecNLEWatermarkEntity
import com.bytedance.ies.nle.editor_jni.VecString
import com.talnenor.ies.nlemediajava.Scene
import com.ss.android.ttve.model.MVInfoBean
import com.ss.android.ttve.model.MVResourceBean
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEMVAudioInfo
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.VEWaterMarkPosition
import com.ss.android.vesdk.VEWatermarkParam
import com.ss.android.vesdk.clipparam.VEClipAlgorithmParam
import com.ss.android.vesdk.settings.VEVideoCompileEncodeSettings
import com.ss.android.vesdk.settings.VEVideoEncodePreset
import com.ss.android.vesdk.settings.VEVideoEncodeProfile
import com.ss.android.vesdk.settings.VEVideoHWEncodeSettings
import com.ss.android.vesdk.settings.VEVideoSWEncodeSettings

// ============================================================================
// VE Float -> VEEditor.VIDEO_RATIO
// ============================================================================

fun Float.toVideoRatio(): VEEditor.VIDEO_RATIO = when (this) {
    // Matching uses exact Float equality, so only the float nearest each ratio hits a named case.
    // For example, 1280f / 720f yields 1.7777778f and lands on 16:9. A value one ulp away, or NaN,
    // falls through to ORIGINAL.
    1.3333334f -> VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_4_3
    0.75f -> VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_3_4
    1.7777778f -> VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_16_9
    0.5625f -> VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_9_16
    1.0f -> VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_1_1
    else -> VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL
}

// ============================================================================
// Watermark 转换
// ============================================================================

fun NLEWaterMarkPosition.toVEWaterMarkPosition(): VEWaterMarkPosition =
    when (this) {
        // The five listed positions map by identical name. Any other value also yields TL_BR, the
        // same result as the explicit TL_BR case.
        NLEWaterMarkPosition.BL -> VEWaterMarkPosition.BL
        NLEWaterMarkPosition.BR -> VEWaterMarkPosition.BR
        NLEWaterMarkPosition.TL -> VEWaterMarkPosition.TL
        NLEWaterMarkPosition.TL_BR -> VEWaterMarkPosition.TL_BR
        NLEWaterMarkPosition.TR -> VEWaterMarkPosition.TR
        else -> VEWaterMarkPosition.TL_BR
    }

/**
 * Builds a new VE entity and copies every field shown one to one. Images are turned into an array,
 * and the position goes through toVEWaterMarkPosition, so an unlisted position becomes TL_BR.
 */
fun NLEWatermarkEntity.toVEWatermarkEntity(): VEWatermarkParam.VEWatermarkEntity {
    val entity: VEWatermarkParam.VEWatermarkEntity = VEWatermarkParam.VEWatermarkEntity()
    entity.images = this.images.toTypedArray()
    entity.interval = this.interval
    entity.xOffset = this.xOffset
    entity.yOffset = this.yOffset
    entity.width = this.width
    entity.height = this.height
    entity.sequenceIn = this.sequenceIn
    entity.sequenceOut = this.sequenceOut
    entity.position = this.position.toVEWaterMarkPosition()
    entity.rotation = this.rotation
    return entity
}

/**
 * Converts the full watermark parameter set. Each entity is mapped through toVEWatermarkEntity in
 * list order, so the count and order carry over, and an empty entity list gives an empty array.
 */
fun NLEWatermarkParam.toVEWatermarkParam(): VEWatermarkParam {
    val param: VEWatermarkParam = VEWatermarkParam()
    param.needExtFile = this.needExtFile
    param.extFile = this.extFile
    param.entities = this.entities.map { it.toVEWatermarkEntity() }.toTypedArray()
    // Both image lists become arrays with their order kept. Timing, offsets, size, duration and
    // rotation are copied without unit or range changes.
    param.images = this.images.toTypedArray()
    param.secondHalfImages = this.secondHalfImages.toTypedArray()
    param.interval = this.interval
    param.xOffset = this.xOffset
    param.yOffset = this.yOffset
    param.width = this.width
    param.height = this.height
    param.duration = this.duration
    param.position = this.position.toVEWaterMarkPosition()
    param.rotation = this.rotation
    return param
}

// ============================================================================
// ClipAlgorithm 转换
// ============================================================================

fun VEClipAlgorithmParam.toNLEClipAlgorithmParam(): NLEClipAlgorithmParam {
    // Copies the six clip algorithm fields straight across, with no range checks and no unit
    // conversion. trimIn and trimOut therefore keep whatever unit the VE param holds.
    val param: NLEClipAlgorithmParam = NLEClipAlgorithmParam()
    param.index = this.index
    param.bingoEffect = this.bingoEffect
    param.range = this.range
    param.rotate = this.rotate
    param.trimIn = this.trimIn
    param.trimOut = this.trimOut
    return param
}

// ============================================================================
// VE 编码相关枚举扩展
// ============================================================================

fun VEVideoEncodeSettings.ENCODE_BITRATE_MODE.toNLEEncodeBitrateMode(): NLE_ENCODE_BITRATE_MODE =
    when (this) {
        // The four VE bitrate modes map by name, and any other value becomes ABR. toVEBitrateMode
        // maps these four back, so a known mode survives a round trip unchanged.
        VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR -> NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR
        VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF -> NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF
        VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_QP -> NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_QP
        VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_VBR -> NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_VBR
        else -> NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR
    }

fun VEVideoEncodeSettings.ENCODE_PRESET.toNLEEncodePreset(): NLE_ENCODE_PRESET =
    when (this) {
        // All ten presets map by name. Any value not listed falls back to ULTRAFAST, which is the
        // same fallback the reverse converter uses.
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_FAST -> NLE_ENCODE_PRESET.ENCODE_LEVEL_FAST
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_FASTER -> NLE_ENCODE_PRESET.ENCODE_LEVEL_FASTER
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_MEDIUM -> NLE_ENCODE_PRESET.ENCODE_LEVEL_MEDIUM
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_PLACEBO -> NLE_ENCODE_PRESET.ENCODE_LEVEL_PLACEBO
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_SLOW -> NLE_ENCODE_PRESET.ENCODE_LEVEL_SLOW
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_SLOWER -> NLE_ENCODE_PRESET.ENCODE_LEVEL_SLOWER
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_SUPERFAST -> NLE_ENCODE_PRESET.ENCODE_LEVEL_SUPERFAST
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST -> NLE_ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_VERYFAST -> NLE_ENCODE_PRESET.ENCODE_LEVEL_VERYFAST
        VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_VERYSLOW -> NLE_ENCODE_PRESET.ENCODE_LEVEL_VERYSLOW
        else -> NLE_ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST
    }

fun VEVideoEncodePreset.toNLEEncodePreset(): NLE_ENCODE_PRESET =
    when (this) {
        // Same table as the ENCODE_PRESET overload, applied to the standalone preset enum.
        // toNLEVideoSWEncodeSettings decodes its Int preset into this enum before calling here.
        VEVideoEncodePreset.ENCODE_LEVEL_FAST -> NLE_ENCODE_PRESET.ENCODE_LEVEL_FAST
        VEVideoEncodePreset.ENCODE_LEVEL_FASTER -> NLE_ENCODE_PRESET.ENCODE_LEVEL_FASTER
        VEVideoEncodePreset.ENCODE_LEVEL_MEDIUM -> NLE_ENCODE_PRESET.ENCODE_LEVEL_MEDIUM
        VEVideoEncodePreset.ENCODE_LEVEL_PLACEBO -> NLE_ENCODE_PRESET.ENCODE_LEVEL_PLACEBO
        VEVideoEncodePreset.ENCODE_LEVEL_SLOW -> NLE_ENCODE_PRESET.ENCODE_LEVEL_SLOW
        VEVideoEncodePreset.ENCODE_LEVEL_SLOWER -> NLE_ENCODE_PRESET.ENCODE_LEVEL_SLOWER
        VEVideoEncodePreset.ENCODE_LEVEL_SUPERFAST -> NLE_ENCODE_PRESET.ENCODE_LEVEL_SUPERFAST
        VEVideoEncodePreset.ENCODE_LEVEL_ULTRAFAST -> NLE_ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST
        VEVideoEncodePreset.ENCODE_LEVEL_VERYFAST -> NLE_ENCODE_PRESET.ENCODE_LEVEL_VERYFAST
        VEVideoEncodePreset.ENCODE_LEVEL_VERYSLOW -> NLE_ENCODE_PRESET.ENCODE_LEVEL_VERYSLOW
        else -> NLE_ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST
    }

fun VEVideoEncodeSettings.ENCODE_STANDARD.toNLEEncodeStandard(): NLE_ENCODE_STANDARD =
    when (this) {
        // Three standards map by name, and any other value becomes H264. toVEEncodeStandard uses
        // the same fallback going back.
        VEVideoEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_H264 -> NLE_ENCODE_STANDARD.ENCODE_STANDARD_H264
        VEVideoEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_ByteVC1 -> NLE_ENCODE_STANDARD.ENCODE_STANDARD_ByteVC1
        VEVideoEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_MPEG4 -> NLE_ENCODE_STANDARD.ENCODE_STANDARD_MPEG4
        else -> NLE_ENCODE_STANDARD.ENCODE_STANDARD_H264
    }

fun VEVideoEncodeSettings.ENCODE_PROFILE.toNLEVideoEncodeProfile(): NLE_ENCODE_PROFILE =
    when (this) {
        // UNKNOWN is both an explicit case and the fallback. An unmapped profile is therefore
        // indistinguishable from UNKNOWN on the NLE side.
        VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN
        VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_BASELINE -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_BASELINE
        VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_HIGH -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_HIGH
        VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_MAIN -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_MAIN
        else -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN
    }

fun VEVideoEncodeProfile.toNLEVideoEncodeProfile(): NLE_ENCODE_PROFILE =
    when (this) {
        // Used by the hardware and software settings converters after they turn an Int profile
        // field into this enum by position.
        VEVideoEncodeProfile.ENCODE_PROFILE_UNKNOWN -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN
        VEVideoEncodeProfile.ENCODE_PROFILE_BASELINE -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_BASELINE
        VEVideoEncodeProfile.ENCODE_PROFILE_HIGH -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_HIGH
        VEVideoEncodeProfile.ENCODE_PROFILE_MAIN -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_MAIN
        else -> NLE_ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN
    }

fun NLE_ENCODE_PROFILE.toNLEVideoEncodeProfile(): VEVideoEncodeSettings.ENCODE_PROFILE =
    when(this) {
        // Converts from the NLE profile to the VE profile, the opposite direction to the two
        // overloads above. Kotlin picks the overload by receiver type, and toVEVideoEncodeSettings
        // reaches this one through encodeProfile.
        NLE_ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN
        NLE_ENCODE_PROFILE.ENCODE_PROFILE_BASELINE -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_BASELINE
        NLE_ENCODE_PROFILE.ENCODE_PROFILE_HIGH -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_HIGH
        NLE_ENCODE_PROFILE.ENCODE_PROFILE_MAIN -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_MAIN
        else -> VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN
    }

// ============================================================================
// Encode Settings 转换
// ============================================================================

fun VEVideoEncodeSettings.toNLEVideoEncodeSettings(): NLEVideoEncodeSettings {
    // The NLE object is filled in one pass. Nested settings go through the converters below, and
    // null-capable source fields are only written when present, so the NLE defaults survive for
    // those.
    val setting: NLEVideoEncodeSettings = NLEVideoEncodeSettings()
    
    // Same inline compile type table as the reverse converter. MP4, GIF and HIGH_GIF keep their
    // names, and any other type becomes MP4.
    val compileTypeEnum: NLE_COMPILE_TYPE = run {
        val type = this.compileType
        when (type) {
            VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_MP4 -> NLE_COMPILE_TYPE.COMPILE_TYPE_MP4
            VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_GIF -> NLE_COMPILE_TYPE.COMPILE_TYPE_GIF
            VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_HIGH_GIF -> NLE_COMPILE_TYPE.COMPILE_TYPE_HIGH_GIF
            else -> NLE_COMPILE_TYPE.COMPILE_TYPE_MP4
        }
    }
    setting.compileType = compileTypeEnum
    
    setting.rotate = this.rotate
    setting.resizeMode = this.resizeMode
    setting.resizeX = resizeX
    setting.resizeY = resizeY
    setting.speed = speed
    // Sizes are stored as width-first pairs. toVEVideoEncodeSettings reads them back in the same
    // order through first and second.
    setting.outputSize = PairIntInt(videoRes.width, videoRes.height)
    setting.watermarkSize = PairIntInt(watermarkVideoRes.width, watermarkVideoRes.height)
    // bitrateMode is already an enum here, unlike swPreset, encodeStandard and encodeProfile just
    // below, which are Int positions.
    setting.bitrateMode = bitrateMode.toNLEEncodeBitrateMode()
    setting.bps = bps
    setting.swCRF = swCRF
    setting.swQP = swQP
    setting.fps = fps
    setting.gopSize = gopSize
    // Each Int is used as an index into values() of the matching VE enum, so it must follow that
    // enum's declaration order. For example, encodeStandard 0 selects the first declared
    // ENCODE_STANDARD. A negative index, or one at least values().size, throws
    // ArrayIndexOutOfBoundsException.
    setting.swPreset = VEVideoEncodeSettings.ENCODE_PRESET.values()[swPreset].toNLEEncodePreset()
    setting.encodeStandard = VEVideoEncodeSettings.ENCODE_STANDARD.values()[encodeStandard].toNLEEncodeStandard()
    setting.encodeProfile = VEVideoEncodeSettings.ENCODE_PROFILE.values()[encodeProfile].toNLEVideoEncodeProfile()
    setting.swMaxrate = swMaxRate
    setting.isSupportHWEncoder = isSupportHwEnc
    setting.enableHwBufferEncode = isEnableHwBufferEncode
    // Not read from the source: this flag and hasBFrame are always written as false, and
    // enableRemuxVideoRes is always written as -1, whatever the VE settings hold.
    setting.enableByteVCRemuxVideo = false
    setting.enableRemuxVideo = isEnableRemuxVideo
    setting.enableRemuxVideoForRotation = isEnableRemuxVideoForRotation
    setting.enableRemuxVideoForShoot = isEnableRemuxVideoForShoot
    setting.enableRemuxVideoRes = -1
    setting.enableInterLeave = isEnableInterLeave
    setting.hasBFrame = false
    // A null watermark leaves mWatermarkParam at the value the NLEVideoEncodeSettings constructor
    // gave it. Otherwise the watermark goes through toNLEWatermarkParam further down.
    if (watermarkParam != null) {
        setting.mWatermarkParam = watermarkParam.toNLEWatermarkParam()
    }
    // Both compile-encode settings are converted without the null check the watermark gets. The
    // same converter, and the same HW and SW sub-conversion, serves the watermark output and the
    // main video.
    setting.mVideoWatermarkCompileEncodeSetting = watermarkCompileEncodeSetting.toNLEVideoCompileEncodeSettings()
    setting.mVideoCompileEncodeSetting = videoCompileEncodeSetting.toNLEVideoCompileEncodeSettings()
    setting.mOptRemuxWithCopy = isOptRemuxWithCopy
    // A null description or comment keeps the NLE default rather than writing null into the native
    // object.
    if (description != null) {
        setting.mDescription = description
    }
    if (comment != null) {
        setting.mComment = comment
    }
    setting.mCompileSoftInfo = isCompileSoftInfo
    setting.mRecordingMp4 = isRecordingMp4
    setting.mReEncodeOpt = isReEncodeOpt
    setting.mResolutionAlign = resolutionAlignment
    // Key frame points are wrapped into a VecInt only when the list is present, with their order
    // kept.
    if (keyFramePoints != null) {
        setting.mKeyFramePoints = VecInt(keyFramePoints)
    }
    return setting
}

/**
 * Copies the three hardware-related switches and converts both nested encoder settings. The
 * hardware and software parts are converted together, whichever encoder useHWEncoder selects.
 */
fun VEVideoCompileEncodeSettings.toNLEVideoCompileEncodeSettings(): NLEVideoCompileEncodeSettings =
    NLEVideoCompileEncodeSettings().also { settings ->
        settings.setUseHWEncoder(useHWEncoder)
        settings.setEnableHwBufferEncode(enableHwBufferEncode)
        settings.setIsSupportHWEncoder(isSupportHWEncoder)
        settings.setMHWEncodeSetting(mHWEncodeSetting.toNLEVideoHWEncodeSettings())
        settings.setMSWEncodeSetting(mSWEncodeSetting.toNLEVideoSWEncodeSettings())
    }

fun VEVideoHWEncodeSettings.toNLEVideoHWEncodeSettings(): NLEVideoHWEncodeSettings {
    val setting: NLEVideoHWEncodeSettings = NLEVideoHWEncodeSettings()
    setting.mBitrate = mBitrate
    // mProfile is an Int position in VEVideoEncodeProfile. It is decoded by index and then mapped,
    // so an out-of-range value throws before the mapping runs.
    setting.mProfile = VEVideoEncodeProfile.values()[mProfile].toNLEVideoEncodeProfile()
    // Each of the seven bitrate ratios goes through toFloat() to match the NLE field type.
    // Bitrate, gop and codec type are copied unchanged.
    setting.mHp_bitrate_ratio = mHp_bitrate_ratio.toFloat()
    setting.mFullHd_bitrate_ratio = mFullHd_bitrate_ratio.toFloat()
    setting.mSd_bitrate_ratio = mSd_bitrate_ratio.toFloat()
    setting.mH_fps_bitrate_ratio = mH_fps_bitrate_ratio.toFloat()
    setting.transition_bitrate_ratio = transition_bitrate_ratio.toFloat()
    setting.m2K_bitrate_ratio = m2K_bitrate_ratio.toFloat()
    setting.m4K_bitrate_ratio = m4K_bitrate_ratio.toFloat()
    setting.mGop = mGop
    setting.mCodecType = mCodecType
    return setting
}

/**
 * Three Int fields are decoded by position, each in a different enum: the bitrate mode in
 * ENCODE_BITRATE_MODE, the preset in VEVideoEncodePreset and the profile in VEVideoEncodeProfile.
 * Each is then mapped to its NLE counterpart, and an index outside its enum's range throws.
 */
fun VEVideoSWEncodeSettings.toNLEVideoSWEncodeSettings(): NLEVideoSWEncodeSettings {
    val setting: NLEVideoSWEncodeSettings = NLEVideoSWEncodeSettings()
    setting.mCrf = mCrf
    // The QP offset is written through its setter. CRF and bps are copied as plain properties.
    setting.setMQPOffset(mQPOffset)
    setting.mBps = mBps
    setting.mBitrateMode = VEVideoEncodeSettings.ENCODE_BITRATE_MODE.values()[mBitrateMode].toNLEEncodeBitrateMode()
    setting.mPreset = VEVideoEncodePreset.values()[mPreset].toNLEEncodePreset()
    setting.mProfile = VEVideoEncodeProfile.values()[mProfile].toNLEVideoEncodeProfile()
    return setting
}

// ============================================================================
// MVInfoBean 转换
// ============================================================================

fun MVInfoBean.toNLEMVInfoBean(): NLEMVInfoBean {
    // Width, height and fps are copied directly. A null resource list leaves the NLE default in
    // place. Otherwise every resource is converted in order into a new VecNLEMVResourceBean, and
    // an empty list gives an empty vector.
    val info: NLEMVInfoBean = NLEMVInfoBean()
    info.width = width
    info.height = height
    if (resources != null) {
        val resourceList: VecNLEMVResourceBean = VecNLEMVResourceBean(
            resources.map { it.toNLEMVResourceBean() }
        )
        info.resources = resourceList
    }
    info.fps = fps
    return info
}

fun MVResourceBean.toNLEMVResourceBean(): NLEMVResourceBean {
    val resource: NLEMVResourceBean = NLEMVResourceBean()
    // Each of the four times is first narrowed with toInt() and then passed through
    // intMillisToMicros. The trim and sequence points are all treated the same way.
    resource.trimIn = intMillisToMicros(this.trimIn.toInt())
    resource.trimOut = intMillisToMicros(this.trimOut.toInt())
    resource.seqIn = intMillisToMicros(this.seqIn.toInt())
    resource.seqOut = intMillisToMicros(this.seqOut.toInt())
    // Content, type, rid and the track and clip indexes are copied as they are. The loop and mute
    // flags are written through setters.
    resource.content = content
    resource.type = type
    resource.rid = rid
    resource.trackIndex = trackIndex
    resource.clipIndex = clipIndex
    resource.setIsLoop(isLoop)
    resource.setIsMute(isMute)
    return resource
}

// ============================================================================
// VEMVAudioInfo 转换
// ============================================================================

fun VEMVAudioInfo.toNLEMVAudioBean(): NLEMVAudioInfo {
    // A null path keeps the NLE default. Unlike the resource converter, the trim values go to
    // intMillisToMicros without a toInt() call.
    val info: NLEMVAudioInfo = NLEMVAudioInfo()
    val path = this.path
    if (path != null) {
        info.path = path
    }
    info.trimIn = intMillisToMicros(this.trimIn)
    info.trimOut = intMillisToMicros(this.trimOut)
    return info
}

// ============================================================================
// PlayerState/GetFrameFlags 转换
// ============================================================================

fun VEEditor.VEState.toNLEPlayerState(): NLEPlayerState =
    when(this){
        // Six states map by name. Any other VE state becomes ANY.
        VEEditor.VEState.PREPARED -> NLEPlayerState.PREPARED
        VEEditor.VEState.STARTED -> NLEPlayerState.STARTED
        VEEditor.VEState.PAUSED -> NLEPlayerState.PAUSED
        VEEditor.VEState.SEEKING -> NLEPlayerState.SEEKING
        VEEditor.VEState.STOPPED -> NLEPlayerState.STOPPED
        VEEditor.VEState.IDLE -> NLEPlayerState.IDLE
        else -> NLEPlayerState.ANY
    }

fun NLE_GET_FRAME_FLAGS.toVEGetFrameFlags(): VEEditor.GET_FRAMES_FLAGS =
    when (this) {
        // There is no else branch, so this when expression compiles only while the flag enum has
        // exactly these two cases; adding a case makes it non-exhaustive.
        NLE_GET_FRAME_FLAGS.GET_FRAMES_MODE_NORMAL -> VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_NORMAL
        NLE_GET_FRAME_FLAGS.GET_FRAMES_MODE_NOEFFECT -> VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_NOEFFECT
    }

// ============================================================================
// Helper: Float Degree -> ROTATE_DEGREE
// ============================================================================

fun Float.toRotateDegree(): ROTATE_DEGREE =
    when (this) {
        // 90 and 270 trade places: 90f gives ROTATE_270 and 270f gives ROTATE_90, while 180f stays
        // ROTATE_180. Matching is exact Float equality, so -90f, 360f or 89.9f all give
        // ROTATE_NONE.
        90f -> ROTATE_DEGREE.ROTATE_270
        180f -> ROTATE_DEGREE.ROTATE_180
        270f -> ROTATE_DEGREE.ROTATE_90
        else -> ROTATE_DEGREE.ROTATE_NONE
    }

// ============================================================================
// NLEVideoEncodeSettings -> VEVideoEncodeSettings (反向转换)
// ============================================================================

/**
 * 将 NLEVideoEncodeSettings 转换为 VEVideoEncodeSettings
 *
 * @param curScene 当前场景，用于 resizeMode 映射
 */
fun NLEVideoEncodeSettings.toVEVideoEncodeSettings(
    curScene: Scene? = null
): VEVideoEncodeSettings {
    // Every setter returns the builder, so the chain yields one builder value. When curScene is
    // Scene.CANVAS the stored resizeMode is replaced by 4; any other scene, including the default
    // null, keeps it. The watermark is converted here without a null check, whereas the forward
    // converter skips a null watermark. enableByteVCRemuxVideo and hasBFrame are copied back even
    // though the forward converter always writes false for them.
    val builder = VEVideoEncodeSettings.Builder(2)
        .setCompileType(
            when (compileType) {
                // Same compile type table as the forward direction, with MP4 as the fallback.
                NLE_COMPILE_TYPE.COMPILE_TYPE_MP4 -> VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_MP4
                NLE_COMPILE_TYPE.COMPILE_TYPE_GIF -> VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_GIF
                NLE_COMPILE_TYPE.COMPILE_TYPE_HIGH_GIF -> VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_HIGH_GIF
                else -> VEVideoEncodeSettings.COMPILE_TYPE.COMPILE_TYPE_MP4
            }
        ).setRotate(rotate)
        .setResizeMode(if (curScene == Scene.CANVAS) 4 else resizeMode)
        .setResizeX(resizeX)
        .setResizeY(resizeY)
        .setSpeed(speed)
        .setVideoRes(outputSize.first, outputSize.second)
        .setWatermarkVideoRes(watermarkSize.first, watermarkSize.second)
        // 按 bitrateMode 设置对应的码率参数
        .apply {
            // Only the one rate value that fits the mode is passed on: QP sends swQP, CRF sends
            // swCRF, and ABR, VBR or any other mode send bps. The two unused values are left at
            // the builder defaults, and the mode itself is set right after.
            if(bitrateMode == NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_QP){
                setQP(swQP)
            } else if (bitrateMode == NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF){
                setSWCRF(swCRF)
            } else {
                setBps(bps)
            }
        }.setVideoBitrateMode(
            bitrateMode.toVEBitrateMode()
        ).setFps(fps)
        .setGopSize(gopSize)
        .setEncodePreset(
            swPreset.toVEVideoEncodeSettingsPreset()
        ).setEncodeStandard(
            encodeStandard.toVEEncodeStandard()
        ).setEncodeProfile(
            encodeProfile.toNLEVideoEncodeProfile()
        ).setSwMaxrate(swMaxrate)
        .setSupportHwEnc(isSupportHWEncoder)
        .setHwBufferEnc(enableHwBufferEncode)
        .setEnableRemuxVideoForByteVC(enableByteVCRemuxVideo)
        .setEnableRemuxVideo(enableRemuxVideo)
        .setEnableRemuxVideoForRotation(enableRemuxVideoForRotation)
        .setEnableRemuxVideoForShoot(enableRemuxVideoForShoot)
        .setHasBFrame(hasBFrame)
        .setWatermarkParam(mWatermarkParam.toVEWatermarkParam())
        .opRemuxWithCopying(mOptRemuxWithCopy)
        .setMetaDescription(mDescription)
        .setMetaComment(mComment)
        .setCompileSoftInfo(mCompileSoftInfo)
        .enableRecordingMp4(mRecordingMp4)
        .enableReEncodeOpt(mReEncodeOpt)
        .setResolutionAlignment(mResolutionAlign)
        .setKeyFramePoints(mKeyFramePoints.toList())
        .setExternalSettings(externalSettingsJsonStr)

    // enableInterLeave is assigned on the built settings object, after build(), rather than
    // through a builder call.
    return builder.build().apply {
        isEnableInterLeave = enableInterLeave
    }
}

// Encode Settings 枚举反向转换辅助函数
fun NLE_ENCODE_BITRATE_MODE.toVEBitrateMode() =
    when (this) {
        // Reverse of toNLEEncodeBitrateMode. The four modes map by name, and any other value
        // becomes ABR.
        NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR -> VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR
        NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_VBR -> VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_VBR
        NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF -> VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF
        NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_QP -> VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_QP
        else -> VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR
    }

fun NLE_ENCODE_STANDARD.toVEEncodeStandard() =
    when (this) {
        // Reverse of toNLEEncodeStandard. The three standards map by name, and any other value
        // becomes H264.
        NLE_ENCODE_STANDARD.ENCODE_STANDARD_H264 -> VEVideoEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_H264
        NLE_ENCODE_STANDARD.ENCODE_STANDARD_MPEG4 -> VEVideoEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_MPEG4
        NLE_ENCODE_STANDARD.ENCODE_STANDARD_ByteVC1 -> VEVideoEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_ByteVC1
        else -> VEVideoEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_H264
    }

fun NLE_ENCODE_PRESET.toVEVideoEncodeSettingsPreset() =
    when (this) {
        // Reverse of the preset converters. The ten presets map by name, and any other value
        // becomes ULTRAFAST.
        NLE_ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST
        NLE_ENCODE_PRESET.ENCODE_LEVEL_SUPERFAST -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_SUPERFAST
        NLE_ENCODE_PRESET.ENCODE_LEVEL_VERYFAST -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_VERYFAST
        NLE_ENCODE_PRESET.ENCODE_LEVEL_FASTER -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_FASTER
        NLE_ENCODE_PRESET.ENCODE_LEVEL_FAST -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_FAST
        NLE_ENCODE_PRESET.ENCODE_LEVEL_MEDIUM -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_MEDIUM
        NLE_ENCODE_PRESET.ENCODE_LEVEL_SLOW -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_SLOW
        NLE_ENCODE_PRESET.ENCODE_LEVEL_SLOWER -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_SLOWER
        NLE_ENCODE_PRESET.ENCODE_LEVEL_VERYSLOW -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_VERYSLOW
        NLE_ENCODE_PRESET.ENCODE_LEVEL_PLACEBO -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_PLACEBO
        else -> VEVideoEncodeSettings.ENCODE_PRESET.ENCODE_LEVEL_ULTRAFAST
    }

// VEWatermarkParam --> NLEWatermarkParam
fun VEWatermarkParam.toNLEWatermarkParam() =
    NLEWatermarkParam().also { nleParam ->
        nleParam.needExtFile = this.needExtFile
        // extFile is only written when non-null, so a null source keeps the NLE default.
        val extFile = this.extFile
        if (extFile != null) {
            nleParam.extFile = extFile
        }
        // Entities are converted in order into a new native vector. Only images is null-guarded,
        // while secondHalfImages is wrapped directly.
        nleParam.entities = VecNLEWatermarkEntity(this.entities.map { it.toNLEWatermarkEntity() })
        if (this.images != null) {
            nleParam.images = VecString(this.images)
        }
        nleParam.secondHalfImages = VecString(this.secondHalfImages)
        // Scalar fields are copied one to one, and the position maps back by name, with TL_BR as
        // the fallback.
        nleParam.interval = this.interval
        nleParam.xOffset = this.xOffset
        nleParam.yOffset = this.yOffset
        nleParam.width = this.width
        nleParam.height = this.height
        nleParam.duration = this.duration
        nleParam.position = this.position.toNLEWaterMarkPosition()
        nleParam.rotation = this.rotation
    }

// VEWatermarkEntity --> NLEWatermarkEntity
fun VEWatermarkParam.VEWatermarkEntity.toNLEWatermarkEntity(): NLEWatermarkEntity {
    // Reverse of toVEWatermarkEntity. Null images leave the NLE default, and every other field is
    // copied one to one.
    val nleEntity = NLEWatermarkEntity()
    if (this.images != null) {
        nleEntity.images = VecString(this.images)
    }
    nleEntity.interval = this.interval
    nleEntity.xOffset = this.xOffset
    nleEntity.yOffset = this.yOffset
    nleEntity.width = this.width
    nleEntity.height = this.height
    nleEntity.sequenceIn = this.sequenceIn
    nleEntity.sequenceOut = this.sequenceOut
    // Goes through toNLEWaterMarkPosition, so an unlisted VE position becomes TL_BR.
    nleEntity.position = this.position.toNLEWaterMarkPosition()
    nleEntity.rotation = this.rotation
    return nleEntity
}

// VEWatermarkPosition --> NLEWaterMarkPosition
fun VEWaterMarkPosition.toNLEWaterMarkPosition(): NLEWaterMarkPosition {
    // Reverse of toVEWaterMarkPosition with the same five names and the same TL_BR fallback, so
    // each listed position survives a round trip.
    return when(this){
        VEWaterMarkPosition.BL -> NLEWaterMarkPosition.BL
        VEWaterMarkPosition.BR -> NLEWaterMarkPosition.BR
        VEWaterMarkPosition.TL -> NLEWaterMarkPosition.TL
        VEWaterMarkPosition.TL_BR -> NLEWaterMarkPosition.TL_BR
        VEWaterMarkPosition.TR -> NLEWaterMarkPosition.TR
        else -> NLEWaterMarkPosition.TL_BR
    }
}
