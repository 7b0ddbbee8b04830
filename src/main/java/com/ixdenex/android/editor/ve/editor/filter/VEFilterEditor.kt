/*
 * Sets or clears one project-wide color filter held on the editor core's global filter track. A
 * non-blank path either replaces the resource file of the named filter on the track's first slot
 * or, when the track has no slot, builds one covering zero to the exportable duration and adds the
 * track to the model. A null or blank path removes that filter, clears the slots and removes the
 * track. All work runs on Dispatchers.Default; setting a path always commits, while clearing
 * commits only if the track had slots.
 */
package com.ixdenex.android.editor.ve.editor.filter

import app.export.ExportableDuration
import app.time.toMicros
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResTag
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.extension.commitEdit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VEFilterEditor(
    private val editorCore: EditorCoreApi,
    private val exportableDuration: ExportableDuration
) {
    private val nleModel: NLEModel by lazy { editorCore.nleEditor.model }
    private val nleEditor: NLEEditor by lazy { editorCore.nleEditor }

    suspend fun applyGlobalFilter(filterAbsolutePath: String?) {
        withContext(Dispatchers.Default) {
            if (filterAbsolutePath.isNullOrBlank()) {
                // no filter given: drop the global filter track if it has any slots
                if (editorCore.globalFilterTrack.slots.isNotEmpty()) {
                    editorCore.globalFilterTrack.slots.firstOrNull()?.removeFilterByName(
                        FILTER_NAME_FOR_GLOBAL
                    )
                    editorCore.globalFilterTrack.clearSlot()
                    nleModel.removeTrack(editorCore.globalFilterTrack)
                    nleEditor.commitEdit()
                }
                // Returning here skips the commit at the end, since the removal branch commits on
                // its own and an empty track needs none.
                return@withContext
            } else {
                val filter = editorCore.globalFilterTrack.slots.firstOrNull()
                if (filter != null) {
                    val effectFilter = filter.getFilterByName(FILTER_NAME_FOR_GLOBAL)
                    // If the first slot exists but holds no filter with the global name, nothing
                    // is changed, yet the edit is still committed.
                    if (effectFilter != null && effectFilter.segment.effectSDKFilter.resourceFile != filterAbsolutePath) {
                        effectFilter.segment.effectSDKFilter.resourceFile = filterAbsolutePath
                    }
                } else {
                    val trackSlot = NLETrackSlot().apply {
                        startTime = 0
                        // Slot times are microseconds, so a 10-second export duration gives an
                        // endTime of 10_000_000.
                        endTime = exportableDuration.duration.toMicros()
                        mainSegment = NLESegmentFilter().apply { filterName = FILTER_NAME_FOR_GLOBAL }
                        addFilter(
                            NLEFilter().apply {
                                segment =
                                    NLESegmentFilter().apply {
                                        effectSDKFilter = NLEResourceNode().apply {
                                            resourceFile = filterAbsolutePath
                                            resourceType = NLEResType.FILTER
                                            resourceTag = NLEResTag.AMAZING
                                        }
                                        filterName = FILTER_NAME_FOR_GLOBAL
                                    }
                            }
                        )
                    }
                    editorCore.globalFilterTrack.addSlot(trackSlot)
                    nleModel.addTrack(editorCore.globalFilterTrack)
                }
            }
            nleEditor.commitEdit()
        }
    }

    companion object {
        /**
         * Tags the global filter so later calls can find and remove it.
         */
        private const val FILTER_NAME_FOR_GLOBAL = "color_filter_global"
    }
}
