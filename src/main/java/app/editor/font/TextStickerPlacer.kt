/*
 * Places one text sticker on the editor's main font track and keeps its position, rotation and
 * scale in line with preview pixel coordinates. placeText updates the track's first slot in place
 * or, when the track is empty, builds a new sticker slot above every layer and adds the track to
 * the model; a missing text clears the track instead. Pixel positions are divided by the matched
 * preview dimension before CoordinateConverter turns them into transform values, and
 * slotCoordinate reverses this with the player's bounding box to report a pixel rectangle. The
 * TextEditor overrides feed TextInfo and Transform inputs into the same path.
 */
package app.editor.font

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.TypedValue
import transform.CoordinateConverter
import com.bytedance.ies.nlemediajava.getSlotNleId
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLEStyText
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ixdenex.android.domain.entity.editor.Coordinate
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.editor.text.data.AlignType
import com.ixdenex.android.editor.ve.extension.commitEdit
import com.ixdenex.android.editor.ve.extension.toTextStickerSegment
import app.time.toMicros
import app.export.ExportableDuration
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.editor.ve.editor.text.TextEditor
import transform.Transform

class TextStickerPlacer(
    private val editorCore: EditorCoreApi,
    private val editorPlayer: EditorPlayer,
    private val previewDimensionProvider: PreviewDimensionProvider,
    private val fontListProvider: FontListProvider,
    private val exportableDuration: ExportableDuration,
    private val context: Context
) : TextEditor {

    /**
     * Reuses the first existing slot by rewriting its segment style, timing and transform, then
     * commits. Otherwise it builds a fresh sticker segment with the default outline and padding.
     * In both branches the found font's file path becomes a TEXT_TEMPLATE resource.
     */
    private fun upsertFontSlot(textInfo2: TextInfo2): NLETrackSlot {
        val font = fontListProvider.findFont(textInfo2.font)

        val fontSlot: NLETrackSlot = editorCore.mainFontTrack.getSlots().firstOrNull()?.also {
            val text = it.toTextStickerSegment()
            text.content = textInfo2.text
            text.style.apply {
                alignType = AlignType.Center.value
                background = textInfo2.hasBackground
                backgroundColor = textInfo2.backgroundColor
                textColor = textInfo2.textColor
                val resNode = NLEResourceNode()
                resNode.resourceFile = font.filePath
                resNode.resourceType = NLEResType.TEXT_TEMPLATE
                this.font = resNode
                this.fontSize = fontSizeFor(textInfo2.aspectRatio)
            }

            // The sticker spans the whole exportable duration, with the end time stored in
            // microseconds.
            it.endTime = exportableDuration.duration.toMicros()
            // Positions arrive in preview pixels and become a fraction first, e.g. posX 540 on a
            // width of 1080 gives 0.5 before conversion.
            it.transformX = CoordinateConverter.toTransformX(
                textInfo2.positionInfo.posX / previewDimensionProvider.matchedDimension.width
            )
            it.transformY = CoordinateConverter.toTransformY(
                textInfo2.positionInfo.posY / previewDimensionProvider.matchedDimension.height
            )
            it.rotation = textInfo2.positionInfo.rotation
            // A scale of 0 is treated as unset and replaced by 1; the new-slot branch and
            // updatePosition apply the same rule.
            it.scale = if (textInfo2.positionInfo.scale == 0f) 1f else textInfo2.positionInfo.scale
            editorCore.nleEditor.commit()
        } ?: run {
            val segmentTextSticker = NLESegmentTextSticker()
            val resNode = NLEResourceNode().apply {
                resourceFile = font.filePath
                resourceType = NLEResType.TEXT_TEMPLATE
            }

            segmentTextSticker.content = textInfo2.text
            segmentTextSticker.style = NLEStyText().apply {
                alignType = AlignType.Center.value
                background = textInfo2.hasBackground
                backgroundColor = textInfo2.backgroundColor
                textColor = textInfo2.textColor
                this.font = resNode
                outlineWidth = DEF_OUTLINE_WIDTH
                innerPadding = DEF_INNER_PADDING
                fontSize = fontSizeFor(textInfo2.aspectRatio)
            }

            // Create slot
            val newSlot = NLETrackSlot()
            // One above the model's current maximum layer puts the new sticker on top.
            newSlot.layer = editorCore.model.layerMax + 1
            newSlot.setStartTime(0)
            newSlot.setEndTime(exportableDuration.duration.toMicros())
            newSlot.mainSegment = segmentTextSticker
            newSlot.transformX = CoordinateConverter.toTransformX(
                textInfo2.positionInfo.posX / previewDimensionProvider.matchedDimension.width
            )
            newSlot.transformY = CoordinateConverter.toTransformY(
                textInfo2.positionInfo.posY / previewDimensionProvider.matchedDimension.height
            )
            newSlot.rotation = textInfo2.positionInfo.rotation
            newSlot.scale = if (textInfo2.positionInfo.scale == 0f) 1f else textInfo2.positionInfo.scale
            if (editorCore.mainFontTrack.getSlots().isNotEmpty()) {
                editorCore.mainFontTrack.apply {
                    clearSlot()
                }

                editorCore.model.removeTrack(editorCore.mainFontTrack)
            }
            // The shared mainFontTrack object gets the slot and is then added to the model, and
            // the edit is committed with commitEdit rather than the plain commit used for in-place
            // edits.
            editorCore.mainFontTrack.addSlot(newSlot)
            editorCore.model.addTrack(editorCore.mainFontTrack)
            editorCore.nleEditor.commitEdit()
            newSlot
        }
        return fontSlot
    }

    /**
     * Converts 17sp to pixels for this display, then to points, with a 16/9 boost for portrait. At
     * density 3 and font scale 1: 51px gives 51/300*72 = 12.24, so 12 for landscape and 21.76, so
     * 21 for portrait, because toLong truncates.
     */
    private fun fontSizeFor(aspectRatio: Media.AspectRatio): Long {
        // Font size in points, scaled up for portrait
        val defFontSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            17f,
            context.resources.displayMetrics
        )
        val p = when (aspectRatio) {
            Media.AspectRatio.LANDSCAPE, Media.AspectRatio.SQUARE -> defFontSize.toPoints()
            Media.AspectRatio.PORTRAIT -> defFontSize.toPoints() * 16f / 9f
        }.toLong()
        return p
    }

    /**
     * Reads the pixel value as if at 300 dpi and converts it at 72 points per inch.
     */
    private fun Float.toPoints(): Float {
        return (this / SCREEN_DPI) * DEF_POINT_SIZE_PX
    }

    /**
     * Maps transformX from -1..1 to 0..1 left to right, and transformY from 1..-1 to 0..1 top to
     * bottom, e.g. transformY 0.5 gives 0.25.
     */
    private fun NLETrackSlot.toCenter(): PointF {
        val posX = (this.transformX + 1.0f) / 2f
        val posY = (-(this.transformY - 1.0f) / 2f)
        return PointF(posX, posY)
    }

    // region Public
    fun placeText(textInfo: TextInfo2?): PositionInfo? {
        // A null TextInfo2 or null text clears the track and returns null. Otherwise the returned
        // PositionInfo carries the slot's id and measured rectangle but echoes the input position
        // and scale, including a raw 0 scale.
        return if (textInfo?.text == null) {
            clearFontSlots()
            null
        } else {
            val slot = upsertFontSlot(textInfo)
            val coordinate = slotCoordinate(slot)
            PositionInfo(
                id = getSlotNleId(slot).toString(),
                posX = textInfo.positionInfo.posX,
                posY = textInfo.positionInfo.posY,
                coordinate = coordinate,
                scale = textInfo.positionInfo.scale,
                rotation = textInfo.positionInfo.rotation
            )
        }
    }

    /**
     * The native bounding box gives a normalized width and height, which are scaled to preview
     * pixels and centred on the slot's centre. For example, at width 1080 a box width of 0.2 is
     * 216px, and a centre of 0.5 is 540, so left 432 and right 648. Any throwable yields a default
     * Coordinate.
     */
    fun slotCoordinate(slot: NLETrackSlot): Coordinate {
        return try {
            val rect = RectF()
            val width = previewDimensionProvider.matchedDimension.width
            val height = previewDimensionProvider.matchedDimension.height
            editorPlayer.nativePlayer.getStickerBoundingBox(slot, rect)
            val normalizedWidth = rect.width()
            val normalizedHeight = rect.height()
            val coordWidth = normalizedWidth * width
            val coordHeight = normalizedHeight * height
            val pos = slot.toCenter()
            val coordX = pos.x * width
            val coordY = pos.y * height

            val left = coordX - (coordWidth / 2)
            val top = coordY - (coordHeight / 2)
            val right = left + coordWidth
            val bottom = top + coordHeight
            Coordinate.initWith(left, top, right, bottom, slot.rotation)
        } catch (e: Throwable) {
            Coordinate()
        }
    }

    /**
     * The track is cleared and removed from the model only when it has slots, but the commit runs
     * either way.
     */
    fun clearFontSlots() {
        if (editorCore.mainFontTrack.getSlots().isNotEmpty()) {
            editorCore.mainFontTrack.clearSlot()
            editorCore.model.removeTrack(editorCore.mainFontTrack)
        }
        editorCore.nleEditor.commitEdit()
    }

    /**
     * Finds the slot by its NLE id string among the main font track's slots and returns null when
     * none matches. The coordinate is measured after the new transform and rotation are written
     * and committed.
     */
    fun updatePosition(slotId: String, positionInfo: PositionInfo): PositionInfo? {
        val slot =
            editorCore.mainFontTrack.slots.find { getSlotNleId(it).toString() == slotId }
                ?: return null
        slot.transformX = CoordinateConverter.toTransformX(
            positionInfo.posX / previewDimensionProvider.matchedDimension.width
        )
        slot.transformY = CoordinateConverter.toTransformY(
            positionInfo.posY / previewDimensionProvider.matchedDimension.height
        )
        slot.rotation = positionInfo.rotation
        slot.scale = if (positionInfo.scale == 0f) 1f else positionInfo.scale
        editorCore.nleEditor.commit()
        return positionInfo.copy(
            coordinate = slotCoordinate(slot)
        )
    }
    // endregion

    // region TextEditor (the classic editor's text paster)
    private var selectedSlot: NLETrackSlot? = null

    /**
     * fontPath wins over the font name when present. transX and transY are passed as pixel
     * positions and scaleX as the scale.
     */
    private fun TextInfo.toTextInfo2() = TextInfo2(
        text = text,
        font = fontPath ?: font,
        textColor = textColor,
        backgroundColor = backgroundColor,
        aspectRatio = aspectRatio,
        positionInfo = PositionInfo(posX = transX, posY = transY, scale = scaleX, rotation = rotation)
    )

    override fun updateTextInfo(textInfo: TextInfo?) {
        placeText(textInfo?.toTextInfo2())
    }

    /**
     * After placement this returns the track's first slot, which is null when the text was null
     * because placeText has cleared the track.
     */
    override fun createTrackSlot(textInfo: TextInfo?): NLETrackSlot? {
        placeText(textInfo?.toTextInfo2())
        return editorCore.mainFontTrack.getSlots().firstOrNull()
    }

    /**
     * The translation is a fraction of the preview; it is stored in preview pixels.
     */
    override fun updateTrackSlot(slot: NLETrackSlot, transform: Transform): NLETrackSlot {
        // A fraction times the matched size gives pixels, and updatePosition divides them back,
        // e.g. x 0.25 on width 1080 gives 270px and then 0.25. The passed slot is returned even if
        // no slot with its id is found.
        val size = previewDimensionProvider.matchedDimension
        updatePosition(
            getSlotNleId(slot).toString(),
            PositionInfo(
                posX = transform.translation.x * size.width,
                posY = transform.translation.y * size.height,
                scale = transform.scale,
                rotation = transform.rotation
            )
        )
        return slot
    }

    /**
     * Copies the pixel Coordinate's corners into a RectF. When measurement fails, the default
     * Coordinate's corners are used.
     */
    override fun slotBounds(slot: NLETrackSlot): RectF {
        val coordinate = slotCoordinate(slot)
        return RectF(coordinate.topLeft.x, coordinate.topLeft.y, coordinate.bottomRight.x, coordinate.bottomRight.y)
    }

    override fun setSlotSelected(slot: NLETrackSlot, selected: Boolean) {
        selectedSlot = if (selected) slot else null
    }

    override fun release() {
        selectedSlot = null
    }
    // endregion

    companion object {
        /**
         * SCREEN_DPI and DEF_POINT_SIZE_PX drive toPoints; the outline width and inner padding
         * apply only to newly created segments.
         */
        private const val SCREEN_DPI = 300f
        private const val DEF_POINT_SIZE_PX = 72f
        private const val DEF_OUTLINE_WIDTH = 0.06f
        private const val DEF_INNER_PADDING = 0.12f
    }
}
