// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentVideo): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLESegmentVideo extends NLESegmentAudio {
    private float mAlpha = 1f;
    private boolean mAlphaSet;
    public float getAlpha() { return mAlpha; }
    public void setAlpha(float v) { mAlpha = v; mAlphaSet = true; }
    public boolean hasAlpha() { return mAlphaSet; }
    private NLEStyCanvas mCanvasStyle;
    private boolean mCanvasStyleSet;
    public NLEStyCanvas getCanvasStyle() { return mCanvasStyle; }
    public void setCanvasStyle(NLEStyCanvas v) { mCanvasStyle = v; mCanvasStyleSet = true; }
    public boolean hasCanvasStyle() { return mCanvasStyleSet; }
    private NLEStyCrop mCrop;
    private boolean mCropSet;
    public NLEStyCrop getCrop() { return mCrop; }
    public void setCrop(NLEStyCrop v) { mCrop = v; mCropSet = true; }
    public boolean hasCrop() { return mCropSet; }
    private NLEResourceNode mBlendFile;
    private boolean mBlendFileSet;
    public NLEResourceNode getBlendFile() { return mBlendFile; }
    public void setBlendFile(NLEResourceNode v) { mBlendFile = v; mBlendFileSet = true; }
    public boolean hasBlendFile() { return mBlendFileSet; }
    private boolean mEnableAudio = true;
    private boolean mEnableAudioSet;
    public boolean getEnableAudio() { return mEnableAudio; }
    public void setEnableAudio(boolean v) { mEnableAudio = v; mEnableAudioSet = true; }
    public boolean hasEnableAudio() { return mEnableAudioSet; }
    private String mEffectTag = "";
    private boolean mEffectTagSet;
    public String getEffectTag() { return mEffectTag; }
    public void setEffectTag(String v) { mEffectTag = v; mEffectTagSet = true; }
    public boolean hasEffectTag() { return mEffectTagSet; }
    private List<NLEStringFloatPair> mAdjustParamss = new ArrayList<>();
    private boolean mAdjustParamssSet;
    public List<NLEStringFloatPair> getAdjustParamss() { return mAdjustParamss; }
    public void setAdjustParamss(List<NLEStringFloatPair> v) { mAdjustParamss = v; mAdjustParamssSet = true; }
    public boolean hasAdjustParamss() { return mAdjustParamssSet; }
    private NLEResType mType = NLEResType.VIDEO;
    private boolean mTypeSet;
    public NLEResType getType() { return mType; }
    public void setType(NLEResType v) { mType = v; mTypeSet = true; }
    public boolean hasType() { return mTypeSet; }
    public static NLESegmentVideo dynamicCast(NLENode n) { return n instanceof NLESegmentVideo ? (NLESegmentVideo) n : null; }
}
