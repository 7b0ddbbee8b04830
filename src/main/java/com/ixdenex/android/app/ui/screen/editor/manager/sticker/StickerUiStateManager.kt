/*
 * Turns sticker gestures and commands into calls on EditStickerImpl and republishes its sticker
 * list as StickerUiState. Only the first sticker in the list counts as selected: uiState,
 * selectedSticker, hit tests and gestures all read that one. trigger first passes updateState a
 * flag, then runs the edit that matches the action. onGesture builds a Move from the current
 * sticker and sends it through trigger.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.sticker

import app.analytics.EventDispatcher
import app.event2.OneTimeEvent
import app.state.SaveableStateHolder
import analytics.editor.EditingEvent
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.domain.entity.editor.StickerInfo
import com.ixdenex.android.editor.domainEditor.sticker.EditStickerImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class StickerUiStateManager @Inject constructor(
    private val editSticker: EditStickerImpl,
    private val eventTracker: EventDispatcher
) : SaveableStateHolder() {

    /**
     * Maps again only when the sticker list emits; canUndo is read at that moment, so a change in
     * undo history alone emits nothing.
     */
    val uiState: Flow<StickerUiState> = editSticker.getStickers().map { stickers ->
        stickers.firstOrNull().let {
            StickerUiState(
                sticker = it,
                positionInfo = it?.positionInfo,
                // Nothing to undo yet means the sticker was just added
                isNewSticker = !editSticker.canUndo()
            )
        }
    }

    /** A request to the screen to open the sticker list (true); null until one is made. */
    val showStickerEvent = MutableStateFlow<OneTimeEvent<Boolean>?>(null)

    /**
     * Reads the list's current value directly, so callers get the latest sticker without
     * collecting uiState; null when the list is empty.
     */
    val selectedSticker: StickerInfo?
        get() = editSticker.getStickers().value.firstOrNull()

    private val selectedPositionInfo: PositionInfo?
        get() = selectedSticker?.positionInfo

    fun findPositionAt(posX: Float, posY: Float): PositionInfo? {
        // Returns the selected sticker's position only if the point lies inside its coordinate
        // area, so a touch on empty canvas yields null.
        return selectedPositionInfo?.takeIf { it.coordinate.contains(posX, posY) }
    }

    suspend fun onGesture(
        scale: Float,
        rotation: Float,
        posX: Float,
        posY: Float
    ): Boolean {
        // True only when a sticker existed and a Move was triggered; the values replace the stored
        // position outright, so callers pass absolute scale, rotation and position, e.g. rotation
        // 45 sets 45 rather than adding it.
        return selectedSticker?.let {
            StickerAction.Move(
                stickerInfo = it.copy(
                    positionInfo = it.positionInfo.copy(
                        posX = posX,
                        posY = posY,
                        scale = scale,
                        rotation = rotation
                    )
                )
            )
        }?.also { trigger(it) } != null
    }

    suspend fun trigger(action: StickerAction) {
        updateState {
            // False only for Release and Reset, which end or roll back an edit; Move, Select,
            // Remove, StartWithNewData and Idle give true.
            action !is StickerAction.Release && action !is StickerAction.Reset
        }
        when (action) {
            StickerAction.Release -> {
                // Release stores a snapshot once the gesture ends; Reset below reverts through the
                // same history with undo.
                editSticker.saveSnapshot()
            }
            is StickerAction.StartWithNewData -> {
                editSticker.addSticker(action.assetInfo)
            }
            StickerAction.Remove -> {
                editSticker.removeAll()
            }
            is StickerAction.Move -> {
                editSticker.syncPosition(action.stickerInfo)
            }
            StickerAction.Reset -> {
                editSticker.undo()
            }
            StickerAction.Select -> {
                // Select changes no sticker data and only records analytics.
                trackSelectedSticker()
            }
            else -> { /* no-op */ }
        }
    }

    /**
     * Sends the selected sticker's id and rank; with no sticker nothing is sent.
     */
    private fun trackSelectedSticker() {
        selectedSticker?.let {
            eventTracker.track(EditingEvent.SaveSticker(it.assetInfo.stickerId, it.assetInfo.rank))
        }
    }
}
