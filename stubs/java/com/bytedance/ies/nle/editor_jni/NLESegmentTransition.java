// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentTransition): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentTransition extends NLESegment {
    private NLEResourceNode mEffectSDKTransition;
    private boolean mEffectSDKTransitionSet;
    public NLEResourceNode getEffectSDKTransition() { return mEffectSDKTransition; }
    public void setEffectSDKTransition(NLEResourceNode v) { mEffectSDKTransition = v; mEffectSDKTransitionSet = true; }
    public boolean hasEffectSDKTransition() { return mEffectSDKTransitionSet; }
    private long mTransitionDuration = 0;
    private boolean mTransitionDurationSet;
    public long getTransitionDuration() { return mTransitionDuration; }
    public void setTransitionDuration(long v) { mTransitionDuration = v; mTransitionDurationSet = true; }
    public boolean hasTransitionDuration() { return mTransitionDurationSet; }
    private boolean mOverlap = false;
    private boolean mOverlapSet;
    public boolean getOverlap() { return mOverlap; }
    public void setOverlap(boolean v) { mOverlap = v; mOverlapSet = true; }
    public boolean hasOverlap() { return mOverlapSet; }
    public NLEResourceNode getResource() { return mEffectSDKTransition; }
    public long getDuration() { return mTransitionDuration; }
    public static NLESegmentTransition dynamicCast(NLENode n) { return n instanceof NLESegmentTransition ? (NLESegmentTransition) n : null; }
}
