// Stand-in for the ByteDance NLE media API (com.bytedance.ies.nlemedia), not served by any registry: the player and
// export parameter types the app passes to NLEPlayer, keeping what they are given.
package com.bytedance.ies.nlemedia

/** Seek flags; value is the matching VEEditor.SEEK_MODE ordinal. */
enum class SeekMode(val value: Int) {
    EDITOR_SEEK_FLAG_OnGoing(0),
    EDITOR_SEEK_FLAG_LastSeek(1),
    EDITOR_SEEK_FLAG_Accurate(2),
}

enum class NLEWaterMarkPosition { TL, TR, BL, BR, TL_BR }

enum class NLEENCODE_STANDARD { ENCODE_STANDARD_AAC, ENCODE_STANDARD_H264, ENCODE_STANDARD_ByteVC1, ENCODE_STANDARD_MPEG4 }

class WatermarkMask {
    var width: Int = 0
    var height: Int = 0
    var xOffset: Int = 0
    var yOffset: Int = 0
    var maskImage: String? = null
}

class WatermarkParam {
    var needExtFile: Boolean = false
    var duration: Long = 0
    var interval: Int = 0
    var width: Int = 0
    var height: Int = 0
    var position: NLEWaterMarkPosition = NLEWaterMarkPosition.BR
    var rotation: Float = 0f
    var xOffset: Int = 0
    var yOffset: Int = 0
    var images: Array<String?>? = null
    var secondHalfImages: Array<String?>? = null
    var mask: WatermarkMask? = null
}

/** What an export writes: frame rate, size, watermark and audio encoding. */
data class OutputParam(
    val fps: Long = 30,
    val width: Long = 0,
    val height: Long = 0,
    val watermark: WatermarkParam? = null,
    val audioEncodeStandard: NLEENCODE_STANDARD = NLEENCODE_STANDARD.ENCODE_STANDARD_AAC,
    val audioChannels: Int = 2,
    val audioSampleRate: Int = 44100,
    val audioBitrate: Long = 128000,
    val vBitRate: Int = 0,
)

interface CompileListener2 {
    fun onCompileDone()
    fun onCompileError(errorStatus: Int, errorCode: Int, pipelineError: Float, errorDetail: String?)
    fun onCompileProgress(percent: Float)
}

fun interface SeekCallback {
    fun onSeekDone(code: Int)
}

interface PlayerListener {
    fun onPrepare() {}
    fun onPlay() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
