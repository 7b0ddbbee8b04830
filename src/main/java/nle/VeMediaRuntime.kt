/*
 * Answers media queries and commands, either for one slot UUID or for the whole edit. It turns
 * UUIDs into track, clip or slot indices through indexLookup() and forwards the call to
 * veEditor(). When no editor is present, most calls fall back to a fixed value: -301, -301f,
 * "-301", false, null, or a 0 x 0 pair. Setters do nothing in that case. An unknown UUID usually
 * yields "" or -1 instead, so callers can tell the two failures apart.
 */
package nle

import android.graphics.Bitmap
import com.bytedance.ies.nle.editor_jni.INLEListenerEncoder
import com.bytedance.ies.nle.editor_jni.INLEListenerGetImage
import com.bytedance.ies.nle.editor_jni.INLEMediaRuntime
import com.bytedance.ies.nle.editor_jni.NLE_GET_FRAME_FLAGS
import com.bytedance.ies.nle.editor_jni.PairIntInt
import com.bytedance.ies.nle.editor_jni.VecLongLong
import com.ss.android.vesdk.VESize
import runtime.EditorRuntimeBase
import editor.nle.convert.longMicrosToMillis
import editor.nle.convert.toVEGetFrameFlags

/** Frame extraction, display controls, encoder listener, and metadata. */
class VeMediaRuntime : EditorRuntimeBase(), INLEMediaRuntime {

    /** A missing size reads as 0 x 0. */
    private fun VESize?.toPairOrZero(): PairIntInt {
        // This covers both an absent editor and an editor that returns no size, because callers
        // pass the veEditor()?. result straight in.
        val size = this ?: VESize(0, 0)
        return PairIntInt(size.width, size.height)
    }

    override fun getKeyFrameParam(nleSlotUUID: String, time: Long): String? {
        // An unknown slot yields "", while a missing editor or a null result yields "-301". The
        // time is converted with longMicrosToMillis before the call.
        val idx = indexLookup().getSlotIndex(nleSlotUUID) ?: return ""
        val ret = veEditor()?.getKeyFrameParam(idx, time.longMicrosToMillis())
        return ret ?: "-301"
    }

    override fun getFileInfo(nleSlotUUID: String, filePath: String?): String? {
        val idxLookup = indexLookup()
        // Video takes precedence: once the UUID has a video track index, audio is never checked,
        // even if the video clip index then turns out to be missing.
        val idx = idxLookup.getVideoTrackIndex(nleSlotUUID)
        if (idx != null && idx >= 0) {
            val ci = idxLookup.getVideoClipIndex(nleSlotUUID)
            if (ci != null && ci >= 0) {
                // The first argument selects the track kind, 0 here for video and 1 below for
                // audio. For example, video track 2 with clip 3 becomes the call (0, 2, 3,
                // filePath). Negative indices count as not found, and a missing editor also gives
                // "".
                return veEditor()?.getClipFileInfoStringWithPath(0, idx, ci, filePath) ?: ""
            }
            return ""
        }
        val audioTrack = idxLookup.getAudioTrackIndex(nleSlotUUID)
        if (audioTrack != null && audioTrack >= 0) {
            val audioClip = idxLookup.getAudioClipIndex(nleSlotUUID)
            if (audioClip != null && audioClip >= 0) {
                return veEditor()?.getClipFileInfoStringWithPath(1, audioTrack, audioClip, filePath) ?: ""
            }
        }
        return ""
    }

    override fun addMetadata(key: String?, value: String?): Int {
        return veEditor()?.addMetadata(key, value) ?: -301
    }

    override fun getMetadata(key: String?): String? {
        return veEditor()?.getMetadata(key) ?: "-301"
    }

    override fun getPlayFps(): Float {
        return veEditor()?.playFps ?: -301f
    }

    override fun getInitSize(surfaceWidth: Int, surfaceHeight: Int): PairIntInt {
        val s = veEditor()?.getInitSize(surfaceWidth, surfaceHeight)
        return s.toPairOrZero()
    }

    override fun getInitSize(): PairIntInt {
        val s = veEditor()?.initSize
        return s.toPairOrZero()
    }

    override fun getVideoResolution(): PairIntInt {
        val s = veEditor()?.videoResolution
        return s.toPairOrZero()
    }

    override fun getImages(
        timeStamp: VecLongLong,
        width: Int,
        height: Int,
        flag: NLE_GET_FRAME_FLAGS,
        image: INLEListenerGetImage,
    ): Int {
        // Each timestamp is converted in order, so the array holds one entry per requested time.
        val ms = timeStamp.map { it.longMicrosToMillis() }.toIntArray()
        return veEditor()?.getImages(ms, width, height, flag.toVEGetFrameFlags(), GetImageListenerAdapter(image))
            ?: -301
    }

    override fun cancelGetVideoFrames(): Int {
        return veEditor()?.cancelGetVideoFrames() ?: -301
    }

    override fun lockSeekVideoClip(nleSlotUUID: String): Int {
        // -1 marks an unknown clip and is kept distinct from -301, which means there is no editor.
        val slotIdx = indexLookup().getVideoClipIndex(nleSlotUUID) ?: return -1
        return veEditor()?.lockSeekVideoClip(slotIdx) ?: -301
    }

    override fun unlockSeekVideoClip(): Int {
        // Unlocking reuses the lock call with index -1.
        return veEditor()?.lockSeekVideoClip(-1) ?: -301
    }

    override fun setDisplayState(rotate: Float, scale: Float, centerOffsetRate: Float, canvasW: Int, canvasH: Int) {
        veEditor()?.setDisplayState(rotate, scale, centerOffsetRate, canvasW, canvasH)
    }

    override fun setDisplayPos(left: Int, top: Int, right: Int, bottom: Int) {
        veEditor()?.setDisplayPos(left, top, right, bottom)
    }

    override fun setBackgroundColor(color: Int) {
        veEditor()?.setBackgroundColor(color)
    }

    override fun getCurrDisplayImage(width: Int): Bitmap? {
        return veEditor()?.getCurrDisplayImage(width)
    }

    override fun getCurrDisplayImage(): Bitmap? {
        return veEditor()?.currDisplayImage
    }

    override fun isUseFilterProcess(): Boolean {
        return veEditor()?.isUseFilterProcess ?: false
    }

    override fun setEncoderListener(encoder: INLEListenerEncoder) {
        // A new adapter is built on each call. With no editor the listener is dropped.
        veEditor()?.setVEEncoderListener(EncoderListenerAdapter(encoder))
    }
}
