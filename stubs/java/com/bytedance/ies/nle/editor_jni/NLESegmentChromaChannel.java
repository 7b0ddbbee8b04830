// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentChromaChannel): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentChromaChannel extends NLESegment {
    private NLEResourceNode mEffectSDKChroma;
    private boolean mEffectSDKChromaSet;
    public NLEResourceNode getEffectSDKChroma() { return mEffectSDKChroma; }
    public void setEffectSDKChroma(NLEResourceNode v) { mEffectSDKChroma = v; mEffectSDKChromaSet = true; }
    public boolean hasEffectSDKChroma() { return mEffectSDKChromaSet; }
    private long mColor = 0;
    private boolean mColorSet;
    public long getColor() { return mColor; }
    public void setColor(long v) { mColor = v; mColorSet = true; }
    public boolean hasColor() { return mColorSet; }
    private float mIntensity = 0f;
    private boolean mIntensitySet;
    public float getIntensity() { return mIntensity; }
    public void setIntensity(float v) { mIntensity = v; mIntensitySet = true; }
    public boolean hasIntensity() { return mIntensitySet; }
    private float mShadow = 0f;
    private boolean mShadowSet;
    public float getShadow() { return mShadow; }
    public void setShadow(float v) { mShadow = v; mShadowSet = true; }
    public boolean hasShadow() { return mShadowSet; }
    public static NLESegmentChromaChannel dynamicCast(NLENode n) { return n instanceof NLESegmentChromaChannel ? (NLESegmentChromaChannel) n : null; }
}
