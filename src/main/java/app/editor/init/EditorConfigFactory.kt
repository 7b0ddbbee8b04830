/*
 * Builds the VEUserConfig used when an editor is created from an NLEModel. Three items are added
 * for every scene. SceneDetector classifies the model, and when the scene is CANVAS a long fixed
 * set of switches and numeric limits is appended as well. Items go in through addConfig in the
 * order written, and the factory keeps no state between calls.
 */
package app.editor.init

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.talnenor.ies.nlemediajava.Scene
import com.ss.android.vesdk.VEUserConfig

/**
 * Stateless singleton, so it can be called from any init path without setup.
 */
object EditorConfigFactory {
    fun createConfig(nleModel: NLEModel): VEUserConfig {
        // The scene is detected once and decides whether the canvas block below is added.
        val scene = SceneDetector.detectScene(nleModel)
        return VEUserConfig().apply {
            // These three items are added in every scene, before any canvas-specific items.
            addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_GraphRefactor, true))
            addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableAudioGBURefactor, false))
            addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnbaleInfoStickerTrans, false))

            // Only the CANVAS scene gets the extra items; other scenes return with just the three
            // above.
            if (scene == Scene.CANVAS) {
                setupCanvasConfig(nleModel)
            }
        }
    }

    /**
     * Extension on VEUserConfig, so the calls below add items to the config being built in
     * createConfig.
     */
    private fun VEUserConfig.setupCanvasConfig(nleModel: NLEModel) {
        // A second check, isCanvasScene, runs inside the CANVAS branch and decides one item on its
        // own.
        val hasCanvasSlots = SceneDetector.isCanvasScene(nleModel)
        // UseNewEngineEffectOpt is added only when isCanvasScene returns false, even though
        // detectScene already reported CANVAS. The items after it are added in both cases.
        if (!hasCanvasSlots) {
            addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseNewEngineEffectOpt, 1))
        }
        // From here on, every item is added unconditionally for the CANVAS scene.
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableGlobalEffect, false))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableFileInfoCache, false))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_PinRefactor, false))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseImageAllocator, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseMultiEffectOpt, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseGaussianOpt, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseRefaCanvasWrap, true))
        // The numeric items from here set reader counts, image texture buffer count and size, and
        // texture pool counts as fixed literals.
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxSoftwareVideoReaderCount, 9))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxSoftwareFreeReaderCount, 2))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxImageTextureBufferCount, 10))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxImageTextureBufferWidth, 2200))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxImageTextureBufferHeight, 2200))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_ForceDropFrameWithoutAudio, true))
        // Int.MAX_VALUE is passed as the audio reader count, so this item uses the largest value
        // an Int can hold.
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxAudioReaderCount, Int.MAX_VALUE))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxTexturePoolCount, 50))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_TexturePoolCleanCount, 35))
        // The remaining items are boolean switches, all set to true.
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseEffectTransiton, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_ForceDetectFace, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableStickerAmazing, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_LoadImageOptimize, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableHighSpeedChange, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableVideoOutputCallback, true))
    }
}
