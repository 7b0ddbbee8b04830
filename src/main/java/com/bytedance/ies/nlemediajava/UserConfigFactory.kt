/*
 * Builds the editor's user config for a scene. Two settings apply to every scene, and a longer set
 * is added only for the canvas scene. Each setting is a config ID paired with a boolean or integer
 * value and added to one new VEUserConfig, which is returned.
 */
package com.bytedance.ies.nlemediajava

import com.talnenor.ies.nlemediajava.Scene
import com.ss.android.vesdk.VEUserConfig

object UserConfigFactory {
    fun createUserConfig(scene: Scene): VEUserConfig = VEUserConfig().apply {
        // These two entries are added before the scene check, so every scene gets them.
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_GraphRefactor, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableAudioGBURefactor, false))
        // Scenes other than CANVAS stop here and get only the two settings above.
        if (scene != Scene.CANVAS) return@apply
        // From here on, the entries apply only to the canvas scene; the order follows the code and
        // each entry sets one separate ID.
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseNewEngineEffectOpt, 1))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableGlobalEffect, false))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableFileInfoCache, false))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_PinRefactor, false))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseImageAllocator, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseMultiEffectOpt, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseGaussianOpt, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseRefaCanvasWrap, true))
        // Reader counts and texture buffer limits are passed as plain integers; this code does not
        // state what the numbers mean.
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxSoftwareVideoReaderCount, 9))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxSoftwareFreeReaderCount, 2))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxImageTextureBufferCount, 10))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxImageTextureBufferWidth, 2200))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxImageTextureBufferHeight, 2200))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_ForceDropFrameWithoutAudio, true))
        // Int.MAX_VALUE is the largest value the integer setting can hold.
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxAudioReaderCount, Int.MAX_VALUE))
        // The pool count and clean count are set together here: 50 and 35.
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_MaxTexturePoolCount, 50))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_TexturePoolCleanCount, 35))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_UseEffectTransiton, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_ForceDetectFace, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableStickerAmazing, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_LoadImageOptimize, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableHighSpeedChange, true))
        addConfig(VEUserConfig.VEUserConfigItem(VEUserConfig.ConfigID.ConfigID_EnableVideoOutputCallback, true))
    }
}
