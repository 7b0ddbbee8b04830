// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentEffect): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLESegmentEffect extends NLESegment {
    private NLEResourceNode mEffectSDKEffect;
    private boolean mEffectSDKEffectSet;
    public NLEResourceNode getEffectSDKEffect() { return mEffectSDKEffect; }
    public void setEffectSDKEffect(NLEResourceNode v) { mEffectSDKEffect = v; mEffectSDKEffectSet = true; }
    public boolean hasEffectSDKEffect() { return mEffectSDKEffectSet; }
    private String mEffectName = "";
    private boolean mEffectNameSet;
    public String getEffectName() { return mEffectName; }
    public void setEffectName(String v) { mEffectName = v; mEffectNameSet = true; }
    public boolean hasEffectName() { return mEffectNameSet; }
    private List<NLEStringFloatPair> mAdjustParamss = new ArrayList<>();
    private boolean mAdjustParamssSet;
    public List<NLEStringFloatPair> getAdjustParamss() { return mAdjustParamss; }
    public void setAdjustParamss(List<NLEStringFloatPair> v) { mAdjustParamss = v; mAdjustParamssSet = true; }
    public boolean hasAdjustParamss() { return mAdjustParamssSet; }
    private String mEffectTag = "";
    private boolean mEffectTagSet;
    public String getEffectTag() { return mEffectTag; }
    public void setEffectTag(String v) { mEffectTag = v; mEffectTagSet = true; }
    public boolean hasEffectTag() { return mEffectTagSet; }
    private int mApplyTargetType = 0;
    private boolean mApplyTargetTypeSet;
    public int getApplyTargetType() { return mApplyTargetType; }
    public void setApplyTargetType(int v) { mApplyTargetType = v; mApplyTargetTypeSet = true; }
    public boolean hasApplyTargetType() { return mApplyTargetTypeSet; }
    public NLEResourceNode getResource() { return mEffectSDKEffect; }
    public static NLESegmentEffect dynamicCast(NLENode n) { return n instanceof NLESegmentEffect ? (NLESegmentEffect) n : null; }
}
