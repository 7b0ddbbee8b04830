/*
 * Contract for selecting, editing and committing text materials, exposed as state flows for
 * observers, plus attaching small video frames to texts.
 */
package com.ixdenex.android.template.domain.editor.text

import com.ixdenex.android.domain.entity.editor.Coordinate
import kotlinx.coroutines.flow.StateFlow
import template.editing.TemplateText

interface DomainTextEditor2 {
    val materialIdFlow: StateFlow<String?>
    val textsFlow: StateFlow<List<TemplateText>>
    fun selectMaterial(materialId: String)
    fun setText(materialId: String, text: String)
    fun getCoordinate(materialId: String): Coordinate?
    suspend fun getVideoFrames(timestampMs: List<Int>)
    fun clearSelection()
    /**
     * Applies the held selection, if any, and then clears the selected material id.
     */
    fun commitSelection()
}
