/*
 * Contract for applying an NLEModel onto a VEEditor, returning an Int.
 */
package com.bytedance.ies.nlemediajava

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.ss.android.vesdk.VEEditor

interface EditorApplier {
    fun applyToEditor(veEditor: VEEditor, nleModel: NLEModel): Int
}
