/*
 * Keeps a draft's stickers in step with the sticker editor bridge: each change goes to
 * veStickerEditor first, and the draft is written only when the editor returns a PositionInfo,
 * which is then stored in place of the requested one. Only the first sticker in the draft's flow
 * is ever read. A one-slot history, filled by addSticker and saveSnapshot, lets undo reapply that
 * sticker or clear everything when it holds none.
 */
package com.ixdenex.android.editor.domainEditor.sticker

import app.editor.sticker.StickerEditorBridge
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.domain.entity.editor.StickerInfo
import com.ixdenex.android.editor.domainEditor.ContentSlot
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class EditStickerImpl @Inject constructor(
    private val draftAdapter: DraftAdapter,
    private val veStickerEditor: StickerEditorBridge,
    private val previewDimensionProvider: PreviewDimensionProvider,
    private val dispatcherProvider: DispatcherProvider,
) : EditSticker {

    /**
     * Halves the matched preview size, so a 1080x1920 preview gives (540f, 960f).
     */
    private fun centerPosition(): Pair<Float, Float> {
        return (previewDimensionProvider.matchedDimension.width) / 2f to (previewDimensionProvider.matchedDimension.height) / 2f
    }

    // Sticker shown before the last change, restored by undo()
    private val stickerHistory = ContentSlot<StickerInfo>()

    /**
     * Taken once at construction and exposed through getStickers().
     */
    private val stickers: StateFlow<List<StickerInfo>> = draftAdapter.getStickersFlow()

    override suspend fun resetPosition() {
        // Returns without any change when the draft has no sticker.
        val info = draftAdapter.getStickersFlow().value.firstOrNull() ?: return
        // Routed through syncPosition so the draft keeps the position the editor returns.
        syncPosition(
            info.copy(
                positionInfo = info.positionInfo.copy(
                    posX = centerPosition().first,
                    posY = centerPosition().second
                )
            )
        )
    }

    override suspend fun updatePosition(stickerInfo: StickerInfo) {
        // A null result leaves the draft untouched.
        val pos = veStickerEditor.applySticker(stickerInfo) ?: return

        // A defined position is kept; only the editor's id is taken over
        val fixedPosInfo =
            if (stickerInfo.positionInfo.coordinate.isUndefined()) pos else stickerInfo.positionInfo.copy(
                id = pos.id
            )

        draftAdapter.updateSticker(stickerInfo.copy(positionInfo = fixedPosInfo))
    }

    override suspend fun syncPosition(stickerInfo: StickerInfo) {
        // The editor sticker is addressed by positionInfo.id, and a null result skips the draft
        // write.
        veStickerEditor.updateSticker(stickerInfo.positionInfo.id, stickerInfo.positionInfo)?.let {
            draftAdapter.updateSticker(stickerInfo.copy(positionInfo = it))
        }
    }

    suspend fun addSticker(assetInfo: StickerInfo.AssetInfo) {
        // Read before the add, so the history holds the prior sticker, or null when there was
        // none.
        val previousSticker = getStickers().value.firstOrNull()

        val stickerInfo = StickerInfo(
            id = assetInfo.stickerId,
            positionInfo = PositionInfo(
                posX = centerPosition().first,
                posY = centerPosition().second
            ),
            assetInfo = assetInfo
        )

        // History and draft change only after the editor accepts the sticker.
        val positionPtn = veStickerEditor.applySticker(stickerInfo) ?: return
        stickerHistory.put(previousSticker)

        draftAdapter.addSticker(stickerInfo.copy(positionInfo = positionPtn))
    }

    suspend fun undo() {
        val previous = stickerHistory.take()
        // A null slot means there is no earlier sticker to return to, so both editor and draft are
        // cleared.
        if (previous != null) {
            val pos = veStickerEditor.applySticker(previous) ?: return

            draftAdapter.updateSticker(previous.copy(positionInfo = pos))
        } else {
            veStickerEditor.clearSticker()
            draftAdapter.clearStickers()
        }
    }

    fun getStickers() = stickers

    fun canUndo() = stickerHistory.peek() != null

    suspend fun removeAll() {
        // Runs on the background dispatcher, while the other methods stay on the caller's context.
        withContext(dispatcherProvider.background()) {
            veStickerEditor.clearSticker()
            draftAdapter.clearStickers()
        }
    }

    suspend fun saveSnapshot() {
        // Records the current first sticker, or null, so that undo() returns to this state.
        stickerHistory.put(getStickers().value.firstOrNull())
    }
}
