// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentVideoAnimation): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentVideoAnimation extends NLESegment {
    private NLEResourceNode mEffectSDKVideoAnimation;
    private boolean mEffectSDKVideoAnimationSet;
    public NLEResourceNode getEffectSDKVideoAnimation() { return mEffectSDKVideoAnimation; }
    public void setEffectSDKVideoAnimation(NLEResourceNode v) { mEffectSDKVideoAnimation = v; mEffectSDKVideoAnimationSet = true; }
    public boolean hasEffectSDKVideoAnimation() { return mEffectSDKVideoAnimationSet; }
    private long mAnimationDuration = 0;
    private boolean mAnimationDurationSet;
    public long getAnimationDuration() { return mAnimationDuration; }
    public void setAnimationDuration(long v) { mAnimationDuration = v; mAnimationDurationSet = true; }
    public boolean hasAnimationDuration() { return mAnimationDurationSet; }
    public static NLESegmentVideoAnimation dynamicCast(NLENode n) { return n instanceof NLESegmentVideoAnimation ? (NLESegmentVideoAnimation) n : null; }
}
