// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentFilter): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentFilter extends NLESegment {
    private NLEResourceNode mEffectSDKFilter;
    private boolean mEffectSDKFilterSet;
    public NLEResourceNode getEffectSDKFilter() { return mEffectSDKFilter; }
    public void setEffectSDKFilter(NLEResourceNode v) { mEffectSDKFilter = v; mEffectSDKFilterSet = true; }
    public boolean hasEffectSDKFilter() { return mEffectSDKFilterSet; }
    private String mFilterName = "";
    private boolean mFilterNameSet;
    public String getFilterName() { return mFilterName; }
    public void setFilterName(String v) { mFilterName = v; mFilterNameSet = true; }
    public boolean hasFilterName() { return mFilterNameSet; }
    private float mIntensity = 0f;
    private boolean mIntensitySet;
    public float getIntensity() { return mIntensity; }
    public void setIntensity(float v) { mIntensity = v; mIntensitySet = true; }
    public boolean hasIntensity() { return mIntensitySet; }
    public NLEResourceNode getResource() { return mEffectSDKFilter; }
    public static NLESegmentFilter dynamicCast(NLENode n) { return n instanceof NLESegmentFilter ? (NLESegmentFilter) n : null; }
}
