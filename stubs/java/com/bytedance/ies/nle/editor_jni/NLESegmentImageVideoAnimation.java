// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentImageVideoAnimation): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentImageVideoAnimation extends NLESegmentVideoAnimation {
    private float mBeginScale = 1f;
    private boolean mBeginScaleSet;
    public float getBeginScale() { return mBeginScale; }
    public void setBeginScale(float v) { mBeginScale = v; mBeginScaleSet = true; }
    public boolean hasBeginScale() { return mBeginScaleSet; }
    private float mEndScale = 1f;
    private boolean mEndScaleSet;
    public float getEndScale() { return mEndScale; }
    public void setEndScale(float v) { mEndScale = v; mEndScaleSet = true; }
    public boolean hasEndScale() { return mEndScaleSet; }
    public static NLESegmentImageVideoAnimation dynamicCast(NLENode n) { return n instanceof NLESegmentImageVideoAnimation ? (NLESegmentImageVideoAnimation) n : null; }
}
