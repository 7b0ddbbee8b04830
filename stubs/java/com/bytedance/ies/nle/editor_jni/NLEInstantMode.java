// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

/** Keys and values of the model's transient "instant" extra. */
public final class NLEInstantMode {
    private NLEInstantMode() {}
    public static String getKey() { return "nle_instant_mode"; }
    public static String getInstantStickerScale() { return "instant_sticker_scale"; }
    public static String getInstantStickerTransform() { return "instant_sticker_transform"; }
    public static String getInstantStickerRemove() { return "instant_sticker_remove"; }
    public static String getPivotalStickerUUID() { return "pivotal_sticker_uuid"; }
}
