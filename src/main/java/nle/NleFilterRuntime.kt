/*
 * Bridges filter queries and composer-node updates to the inherited veEditor. Scalar calls return
 * -301 (or -301f) when there is no editor. updateMultiComposerNodes resolves the composer track
 * index from trackIndexCache, builds a VEComposerFilterParam from the three vectors, and applies
 * it to that track.
 */
package nle

import com.bytedance.ies.nle.editor_jni.INLEFilterRuntime
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.VecFloat
import com.bytedance.ies.nle.editor_jni.VecInt
import com.bytedance.ies.nle.editor_jni.VecString
import com.ss.android.vesdk.filterparam.VEComposerFilterParam
import runtime.EditorRuntimeBase

class NleFilterRuntime : EditorRuntimeBase(),
    INLEFilterRuntime {
    /**
     * The -301f sentinel shares the return channel with a real intensity, so callers cannot tell
     * the two apart by type alone.
     */
    override fun getColorFilterIntensity(filterPath: String?): Float {
        val ve = veEditor
        return if (ve == null) {
            -301f
        } else ve.getColorFilterIntensity(filterPath)
    }

    override fun checkComposerNodeExclusion(
        newNodePath: String?,
        oldNodePath: String?,
        nodeKey: String?
    ): VecInt {
        val ve = veEditor
        // There is no sentinel here: with no editor, the VecInt is built from a null argument.
        return VecInt(
            ve?.checkComposerNodeExclusion(newNodePath, oldNodePath, nodeKey)
        )
    }

    override fun updateMultiComposerNodes(
        nodePaths: VecString,
        nodeKeys: VecString,
        nodeValues: VecFloat,
        nleSlotUUID: String
    ): Int {
        // Looks up the track index by the COMPOSER type's swig value and falls back to -1 when the
        // cache has no entry.
        val trackIndex: Int =
            trackIndexCache
                .getTypeIndex(
                    NLEResType.COMPOSER.swigValue()
                )
                ?.toInt() ?: -1
        // The param is built before the editor check, so this work still happens when the method
        // then returns -301.
        val param = VEComposerFilterParam()
        param.autoDump = true
        param.updateMultiComposerNodes(
            nodePaths.toTypedArray(),
            nodeKeys.toTypedArray(),
            nodeValues.toFloatArray()
        )
        val ve = veEditor
        return if (ve == null) {
            -301
        } else ve.updateTrackFilterParam(
            trackIndex,
            param
        )
    }
}
