/*
 * Decides which Scene the editor manager uses, and so whether the canvas or multi-track
 * initializer runs.
 */
package com.bytedance.ies.nlemediajava

import com.talnenor.ies.nlemediajava.Scene
import com.bytedance.ies.nle.editor_jni.NLEModel

/**
 * 场景解析器
 */
object SceneResolver {


    /**
     * 解析 NLEModel 对应的编辑场景，目前固定返回 CANVAS
     */
    fun resolveScene(nleModel: NLEModel?): Scene {
        return Scene.CANVAS
    }
}
