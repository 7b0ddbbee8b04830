/*
 * Read-only lookup contract for the slot index cache: it maps slot UUIDs, type ints or sticker
 * indices to nullable stored values.
 */
package app.editor.init

/**
 * [SlotFilterIndexCache] 的只读索引查询接口。
 */
interface SlotIndexLookup {
    fun getTypeIndex(type: Int): Int?
    fun getDefaultTrackIndex(nleSlotUUID: String): Int?
    fun getVideoClipIndex(nleSlotUUID: String): Int?
    fun getTrackIndex(nleSlotUUID: String): Int?
    fun getSlotIndex(nleSlotUUID: String): Int?
    fun getStickerIndex(nleSlotUUID: String): Int?
    fun findSlotByStickerIndex(veStickerIndex: Int): String?
}
