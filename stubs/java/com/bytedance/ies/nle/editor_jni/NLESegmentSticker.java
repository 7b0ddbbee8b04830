// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentSticker): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentSticker extends NLESegment {
    private float mAlpha = 1f;
    private boolean mAlphaSet;
    public float getAlpha() { return mAlpha; }
    public void setAlpha(float v) { mAlpha = v; mAlphaSet = true; }
    public boolean hasAlpha() { return mAlphaSet; }
    private NLEStyStickerAnim mAnimation;
    private boolean mAnimationSet;
    public NLEStyStickerAnim getAnimation() { return mAnimation; }
    public void setAnimation(NLEStyStickerAnim v) { mAnimation = v; mAnimationSet = true; }
    public boolean hasAnimation() { return mAnimationSet; }
    public static NLESegmentSticker dynamicCast(NLENode n) { return n instanceof NLESegmentSticker ? (NLESegmentSticker) n : null; }
}
