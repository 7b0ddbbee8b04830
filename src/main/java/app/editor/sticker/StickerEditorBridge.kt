package app.editor.sticker

import android.annotation.SuppressLint
import android.graphics.PointF
import android.graphics.RectF
import androidx.annotation.VisibleForTesting
import app.time.toMicros
import transform.CoordinateConverter
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentImageSticker
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nlemediajava.getSlotNleId
import com.ixdenex.android.domain.entity.editor.Coordinate
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.domain.entity.editor.StickerInfo
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.extension.commitEdit
import app.export.ExportableDuration
import kotlin.math.min

/**
 * Bridges application-level domain models with the editor models during
 * trimming and coordinate system translations.
 */
class StickerEditorBridge(
    private val editorCore: EditorCoreApi,
    private val editorPlayer: EditorPlayer,
    private val previewDimensionProvider: PreviewDimensionProvider,
    private val exportableDuration: ExportableDuration
) {

    /**
     * Add a new sticker at the specified [info] positioning. Or update the slot if there's an
     * existing one in the same track.
     */
    @SuppressLint("VisibleForTests")
    private fun addOrUpdateSticker(info: StickerInfo): NLETrackSlot {
        // Only the first slot of the main sticker track is used, so the track holds one sticker at
        // a time. It is kept only for the same image: the sync reuses a slot's sticker and never
        // reloads its image, so another image goes through a new slot.
        val slot: NLETrackSlot? = editorCore.mainStickerTrack.slots.firstOrNull()?.takeIf {
            NLESegmentImageSticker.dynamicCast(it.mainSegment)?.imageFile?.resourceFile ==
                info.assetInfo.localCopyFilePath
        }
        val positionInfo = info.positionInfo
        if (slot != null) {
            // The existing slot's end is reset to the current exportable duration. startTime is
            // left unchanged.
            slot.endTime = exportableDuration.duration.toMicros()
            // Dividing by the preview width gives a 0..1 fraction before it is converted to the
            // engine's transform range. For example, posX 270 on a width of 540 gives 0.5.
            slot.transformX =
                CoordinateConverter.toTransformX(positionInfo.posX / previewDimensionProvider.matchedDimension.width)
            slot.transformY =
                CoordinateConverter.toTransformY(positionInfo.posY / previewDimensionProvider.matchedDimension.height)
            slot.rotation = positionInfo.rotation
            // A scale of 0 falls back to 1.
            slot.scale = min(positionInfo.scale, positionInfo.scale).takeIf { it != 0F } ?: 1F
            editorCore.nleEditor.commit()
        } else {
            val newSlot = NLETrackSlot()
            // layerMax + 1 places the new sticker above every existing layer.
            newSlot.layer = editorCore.model.layerMax + 1
            newSlot.transformX =
                CoordinateConverter.toTransformX(positionInfo.posX / previewDimensionProvider.matchedDimension.width)
            newSlot.transformY =
                CoordinateConverter.toTransformY(positionInfo.posY / previewDimensionProvider.matchedDimension.height)
            newSlot.rotation = positionInfo.rotation
            newSlot.startTime = 0
            newSlot.endTime = exportableDuration.duration.toMicros()
            newSlot.scale = min(positionInfo.scale, positionInfo.scale).takeIf { it != 0F } ?: 1F
            val imageSticker = NLESegmentImageSticker()
            val resource = NLEResourceNode()
            resource.resourceFile = info.assetInfo.localCopyFilePath
            resource.resourceType = NLEResType.IMAGE
            imageSticker.imageFile = resource
            newSlot.mainSegment = imageSticker

            if (editorCore.mainStickerTrack.slots.isNotEmpty()) {
                editorCore.mainStickerTrack.clearSlot()
                editorCore.model.removeTrack(editorCore.mainStickerTrack)
            }
            editorCore.mainStickerTrack.addSlot(newSlot)
            editorCore.model.addTrack(editorCore.mainStickerTrack)
            editorCore.nleEditor.commitEdit()
            return newSlot
        }
        return slot
    }

    /**
     * A strict translation from the engine boundary to the application boundary.
     */
    @VisibleForTesting()
    @SuppressLint("VisibleForTests")
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun computeCoordinate(slot: NLETrackSlot): Coordinate {
        // Any Throwable raised while measuring gives an empty Coordinate instead of propagating.
        return try {
            val originRect = RectF()
            val w = previewDimensionProvider.matchedDimension.width
            val h = previewDimensionProvider.matchedDimension.height
            // Get normalized dimension (0~1) for width and height from native player
            editorPlayer.nativePlayer.getStickerBoundingBox(slot, originRect)
            // Scale the normalized range to the dimension range
            val dw = originRect.width() * w
            val dh = originRect.height() * h
            // Get the x and y coordinated scaled from their normalized range
            val center = computeSlotCenter(slot)
            // Turns the normalized center into preview pixels. For example, a center of 0.5 on
            // width 540 gives cx 270, and with dw 100 the bounds run from 220 to 320.
            val cx = center.x * w
            val cy = center.y * h
            val bounds = Coordinate.initWith(
                cx - dw / 2f,
                cy - dh / 2f,
                cx + dw / 2f,
                cy + dh / 2f,
                slot.rotation
            )
            bounds
        } catch (e: Throwable) {
            Coordinate()
        }
    }

    /**
     * Compute the center of the sticker in the editor coordinate system.
     */
    @SuppressLint("VisibleForTests")
    private fun computeSlotCenter(slot: NLETrackSlot): PointF {
        // NLE Engine uses a (-1, 1) range for the transformX and transformY of the slot.
        val cx: Float = slot.transformX
        // The engine's transformY runs from -1 to 1 with positive values up. This maps 1 to 0
        // (top) and -1 to 1 (bottom), so 0 maps to 0.5. The x value below maps -1..1 to 0..1 the
        // same way, without the flip.
        val cy: Float = -(slot.transformY - 1) / 2
        val x: Float = (cx + 1) / 2
        val y: Float = cy
        return PointF(x, y)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun applySticker(stickerInfo: StickerInfo?): PositionInfo? {
        // A null sticker clears the track and returns null.
        if (stickerInfo == null) {
            clearSticker()
            return null
        }
        val slot = addOrUpdateSticker(stickerInfo)
        val coordinate = computeCoordinate(slot)

        // stickerId is built the same way updateSticker matches slots, so the returned id can be
        // passed back to updateSticker.
        return PositionInfo(
            id = getSlotNleId(slot).toString(),
            posX = stickerInfo.positionInfo.posX,
            posY = stickerInfo.positionInfo.posY,
            coordinate = coordinate,
            scale = stickerInfo.positionInfo.scale,
            rotation = stickerInfo.positionInfo.rotation
        )
    }

    fun updateSticker(slotId: String, positionInfo: PositionInfo): PositionInfo? {
        // An unknown id returns null without changing or committing anything.
        val slot = editorCore.mainStickerTrack.slots.firstOrNull { getSlotNleId(it).toString() == slotId } ?: return null
        slot.transformX =
            CoordinateConverter.toTransformX(positionInfo.posX / previewDimensionProvider.matchedDimension.width)
        slot.transformY =
            CoordinateConverter.toTransformY(positionInfo.posY / previewDimensionProvider.matchedDimension.height)
        slot.rotation = positionInfo.rotation
        // A scale of 0 falls back to 1, as it does when a sticker is added.
        slot.scale = positionInfo.scale.takeIf { it != 0F } ?: 1F
        editorCore.nleEditor.commit()
        // The caller's posX, posY, scale and rotation are returned as given. Only the coordinate
        // is recomputed.
        return positionInfo.copy(coordinate = computeCoordinate(slot))
    }

    /**
     * Remove the current sticker if it's added.
     */
    fun clearSticker() {
        if (editorCore.mainStickerTrack.slots.isNotEmpty()) {
            editorCore.mainStickerTrack.clearSlot()
            editorCore.model.removeTrack(editorCore.mainStickerTrack)
        }
        // The edit is committed even when there was no slot to remove.
        editorCore.nleEditor.commitEdit()
    }
}
