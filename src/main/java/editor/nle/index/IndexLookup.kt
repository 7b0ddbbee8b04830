package editor.nle.index

import app.editor.init.SlotFilterIndexCache

/**
 * The runtimes' read-only view of the editor's slot index store: slot UUID -> VE track, clip and
 * sticker indexes, and back from a VE sticker index to its slot. Audio slots keep their VE audio track
 * index as their slot index, and each audio track holds one clip (index 0).
 */
class IndexLookup(private val store: SlotFilterIndexCache) {
    fun getSlotIndex(nleSlotUUID: String): Int? = store.getSlotIndex(nleSlotUUID)

    fun getSlotUuid(veIndex: Int): String? = store.findSlotByStickerIndex(veIndex)

    fun getVideoTrackIndex(nleSlotUUID: String): Int? = store.getTrackIndex(nleSlotUUID)

    fun getVideoClipIndex(nleSlotUUID: String): Int? = store.getVideoClipIndex(nleSlotUUID)

    fun getAudioTrackIndex(nleSlotUUID: String): Int? = store.getSlotIndex(nleSlotUUID)

    fun getAudioClipIndex(nleSlotUUID: String): Int? = getAudioTrackIndex(nleSlotUUID)?.let { 0 }
}
