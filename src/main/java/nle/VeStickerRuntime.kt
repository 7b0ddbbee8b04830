/*
 * Resolves each sticker slot UUID to an index through indexLookup() and forwards the query or
 * command to veEditor(), usually mapping an absent editor to -301, -301f, false or "-301". Unknown
 * UUIDs are handled in two ways: some methods return early with -1, -1f, "" or zero vectors, while
 * others pass index -1 on to the editor. The only state is the buffer listener.
 * setInfoStickerBufferCallback stores it, and the registered callback reads it on each bitmap
 * request.
 */
package nle

import android.graphics.Bitmap
import com.bytedance.ies.nle.editor_jni.INLEListenerInfoStickerBuffer
import com.bytedance.ies.nle.editor_jni.INLEStickerRuntime
import com.bytedance.ies.nle.editor_jni.VecFloat
import com.ss.android.vesdk.VEListener
import runtime.EditorRuntimeBase
import editor.nle.index.IndexLookup
import java.nio.Buffer
import java.nio.ByteBuffer

/** Info stickers, SRT overlays, and pin/manipulation APIs. Slot indices come from [IndexLookup]. */
class VeStickerRuntime : EditorRuntimeBase(), INLEStickerRuntime {

    /**
     * This is read at request time by the callback registered in setInfoStickerBufferCallback, and
     * it may be null.
     */
    private var infoStickerBufferListener: INLEListenerInfoStickerBuffer? = null

    /**
     * Maps an unknown UUID to index -1 instead of returning early, so the editor itself receives
     * the invalid index.
     */
    private val IndexLookup.slotIndexOrInvalid: (String) -> Int
        get() = { getSlotIndex(it) ?: -1 }

    override fun getInfoStickerTemplateParams(nleSlotUUID: String): String? {
        // An unknown slot gives "", while no editor or a null result gives "-301".
        val idx = indexLookup().getSlotIndex(nleSlotUUID) ?: return ""
        val ret = veEditor()?.getInfoStickerTemplateParams(idx)
        return ret ?: "-301"
    }

    override fun setInfoStickerBufferCallback(listener: INLEListenerInfoStickerBuffer?): Int {
        // The listener is stored before registering, so a callback arriving during registration
        // already sees it. A null listener still registers a callback, which then returns null.
        infoStickerBufferListener = listener
        return veEditor()?.setInfoStickerBufferCallback(object : VEListener.VEInfoStickerBufferListener {
            override fun onGetBuffer(index: Int): Bitmap? {
                val l = getInfoStickerBufferListener() ?: return null
                // The editor's slot index is turned back into a UUID, or "" when the index maps to
                // none.
                val path = indexLookup().getSlotUuid(index) ?: ""
                return l.onGetBuffer(path)
            }
        }) ?: -301
    }

    override fun getInfoStickerVisible(nleSlotUUID: String): Boolean {
        return veEditor()?.getInfoStickerVisible(indexLookup().slotIndexOrInvalid(nleSlotUUID)) ?: false
    }

    override fun getInfoStickerPinData(nleSlotUUID: String, byteBuffer: Array<ByteBuffer?>?): Int {
        (byteBuffer?.get(0) as Buffer?)?.rewind()
        byteBuffer?.get(0)?.remaining()
        // The first buffer is rewound above so its position starts at zero. The whole array then
        // goes to the editor, with -1 for an unknown slot.
        return veEditor()?.getInfoStickerPinData(indexLookup().slotIndexOrInvalid(nleSlotUUID), byteBuffer) ?: -301
    }

    override fun getInfoStickerPinState(nleSlotUUID: String): Int {
        return veEditor()?.getInfoStickerPinState(indexLookup().slotIndexOrInvalid(nleSlotUUID)) ?: -301
    }

    override fun isInfoStickerAnimatable(nleSlotUUID: String): Boolean {
        return veEditor()?.isInfoStickerAnimatable(indexLookup().slotIndexOrInvalid(nleSlotUUID)) ?: false
    }

    override fun beginInfoStickerPin(nleSlotUUID: String): Int {
        return veEditor()?.beginInfoStickerPin(indexLookup().slotIndexOrInvalid(nleSlotUUID)) ?: -301
    }

    override fun cancelInfoStickerPin(nleSlotUUID: String): Int {
        return veEditor()?.cancelInfoStickerPin(indexLookup().slotIndexOrInvalid(nleSlotUUID)) ?: -301
    }

    override fun getInfoStickerScale(nleSlotUUID: String): Float {
        // -1f marks an unknown slot and -301f marks a missing editor.
        val idx = indexLookup().getSlotIndex(nleSlotUUID) ?: return -1f
        return veEditor()?.getInfoStickerScale(idx) ?: -301f
    }

    override fun getInfoStickerRotate(nleSlotUUID: String): Float {
        val idx = indexLookup().getSlotIndex(nleSlotUUID) ?: return -1f
        return veEditor()?.getInfoStickerRotate(idx) ?: -301f
    }

    override fun getInfoStickerBoundingBox(nleSlotUUID: String): VecFloat {
        // There is no early return here: an unknown slot passes -1, and a missing editor passes
        // null into VecFloat.
        val raw = veEditor()?.getInfoStickerBoundingBox(indexLookup().slotIndexOrInvalid(nleSlotUUID))
        return VecFloat(raw)
    }

    override fun getInfoStickerBoundingBoxWithoutRotate(nleSlotUUID: String): VecFloat {
        // An unknown slot yields four zeros without calling the editor.
        val idx = indexLookup().getSlotIndex(nleSlotUUID)
            ?: return VecFloat(floatArrayOf(0f, 0f, 0f, 0f))
        return VecFloat(veEditor()?.getInfoStickerBoundingBoxWithoutRotate(idx))
    }

    override fun setSrtManipulateState(nleSlotUUID: String, state: Boolean): Int {
        val idx = indexLookup().getSlotIndex(nleSlotUUID) ?: return -1
        return veEditor()?.setSrtManipulateState(idx, state) ?: -301
    }

    override fun getSrtInfoStickerInitPosition(nleSlotUUID: String): VecFloat {
        val idx = indexLookup().getSlotIndex(nleSlotUUID)
            ?: return VecFloat(floatArrayOf(0f, 0f))
        val arr = floatArrayOf(0f, 0f)
        // The editor fills the two-element array in place; without an editor it stays at zeros.
        veEditor()?.getSrtInfoStickerInitPosition(idx, arr)
        return VecFloat(arr)
    }

    override fun setInfoStickerRestoreMode(mode: Int): Int {
        // The restore mode goes to the host settings rather than the editor, so it does not depend
        // on veEditor() being present.
        return editorHost().getSettings().setInfoStickerRestoreMode(mode)
    }

    fun getInfoStickerBufferListener(): INLEListenerInfoStickerBuffer? = infoStickerBufferListener
}
