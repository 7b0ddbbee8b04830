// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentAudioChanger): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentAudioChanger extends NLESegment {
    private NLEResourceNode mEffectSDKChanger;
    private boolean mEffectSDKChangerSet;
    public NLEResourceNode getEffectSDKChanger() { return mEffectSDKChanger; }
    public void setEffectSDKChanger(NLEResourceNode v) { mEffectSDKChanger = v; mEffectSDKChangerSet = true; }
    public boolean hasEffectSDKChanger() { return mEffectSDKChangerSet; }
    private String mParams = "";
    private boolean mParamsSet;
    public String getParams() { return mParams; }
    public void setParams(String v) { mParams = v; mParamsSet = true; }
    public boolean hasParams() { return mParamsSet; }
    public String toEffectJson() { return mParams; }
}
