/*
 * Defines the clip-editing contract. State flows hold the clip list and the selected index, and
 * other flows stream the current clip, the selected clip, position, playing state and clip time.
 * Edits arrive through performAction.
 */
package com.ixdenex.android.editor.domainEditor.editClip

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.ClipMatcher
import com.ixdenex.android.domain.entity.editor.PositionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ClipEditor {

    val clips: StateFlow<List<Clip>>

    val selectedIndex: StateFlow<Int>

    fun observeCurrentClip(): Flow<Clip?>

    fun observeSelectedClip(): Flow<Clip?>

    fun observePosition(): Flow<Long>

    fun observePlaying(): Flow<Boolean>

    fun observeClipTime(): Flow<ClipMatcher.ClipTime>

    /**
     * Suspending, so callers must invoke it from a coroutine.
     */
    suspend fun performAction(index: Int, action: EditClipAction)

    fun isPlaying(): Boolean

    fun isTrimming(): Boolean

    fun calculatePositionInfo(index: Int, posX: Float, posY: Float): PositionInfo?

}
