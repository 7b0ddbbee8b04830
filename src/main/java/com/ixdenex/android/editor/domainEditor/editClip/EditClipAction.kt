/*
 * Sealed set of clip-editing commands covering selection, undo and redo, split, drag reordering,
 * and geometry updates that carry scale and position. Because the interface is sealed, its
 * implementations, including the trim, mute and selection types in sibling files, must sit in this
 * module and package, so a when over it can be exhaustive.
 */
package com.ixdenex.android.editor.domainEditor.editClip

import com.ixdenex.android.domain.entity.editor.EditorRect

sealed interface EditClipAction {

    data class Select(val index: Int) : EditClipAction

    object DeselectAll : EditClipAction

    object Undo : EditClipAction

    object Redo : EditClipAction

    object Split : EditClipAction

    /**
     * Has the same fields as SavePositionInfo, so only the type tells the two apart when matched.
     */
    data class ScaleAndTransform(
        val scale: Float,
        val posX: Float,
        val posY: Float,
    ) : EditClipAction

    data class SavePositionInfo(
        val scale: Float,
        val posX: Float,
        val posY: Float,
    ) : EditClipAction

    /**
     * All properties are var, so changing one after an instance is stored in a hash-based
     * collection changes its hash code.
     */
    data class ScaleUpdate(
        var matrixFloatArray: FloatArray,
        var editorRect: EditorRect?,
        var scale: Float,
        var redundantXSpace: Float,
        var redundantYSpace: Float,
    ) : EditClipAction {

        // The matrix array is compared by content rather than by reference.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ScaleUpdate

            if (!matrixFloatArray.contentEquals(other.matrixFloatArray)) return false
            if (editorRect != other.editorRect) return false
            if (scale != other.scale) return false
            if (redundantXSpace != other.redundantXSpace) return false
            if (redundantYSpace != other.redundantYSpace) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashes the same fields that equals compares, with the array hashed by content, so
            // equal instances hash alike.
            var result = matrixFloatArray.contentHashCode()
            result = 31 * result + (editorRect?.hashCode() ?: 0)
            result = 31 * result + scale.hashCode()
            result = 31 * result + redundantXSpace.hashCode()
            result = 31 * result + redundantYSpace.hashCode()
            return result
        }
    }

    data class Drag(val from: Int, val to: Int) : EditClipAction

}
