// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentTimeEffect): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentTimeEffect extends NLESegment {
    private int mTimeEffectType = 0;
    private boolean mTimeEffectTypeSet;
    public int getTimeEffectType() { return mTimeEffectType; }
    public void setTimeEffectType(int v) { mTimeEffectType = v; mTimeEffectTypeSet = true; }
    public boolean hasTimeEffectType() { return mTimeEffectTypeSet; }
    public static NLESegmentTimeEffect dynamicCast(NLENode n) { return n instanceof NLESegmentTimeEffect ? (NLESegmentTimeEffect) n : null; }
}
