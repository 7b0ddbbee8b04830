// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLETrackSlot): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLETrackSlot extends NLETimeSpaceNode {
    private NLESegment mMainSegment;
    private boolean mMainSegmentSet;
    public NLESegment getMainSegment() { return mMainSegment; }
    public void setMainSegment(NLESegment v) { mMainSegment = v; mMainSegmentSet = true; }
    public boolean hasMainSegment() { return mMainSegmentSet; }
    private float mRotation = 0f;
    private boolean mRotationSet;
    public float getRotation() { return mRotation; }
    public void setRotation(float v) { mRotation = v; mRotationSet = true; }
    public boolean hasRotation() { return mRotationSet; }
    private float mScale = 1f;
    private boolean mScaleSet;
    public float getScale() { return mScale; }
    public void setScale(float v) { mScale = v; mScaleSet = true; }
    public boolean hasScale() { return mScaleSet; }
    private float mTransformX = 0f;
    private boolean mTransformXSet;
    public float getTransformX() { return mTransformX; }
    public void setTransformX(float v) { mTransformX = v; mTransformXSet = true; }
    public boolean hasTransformX() { return mTransformXSet; }
    private float mTransformY = 0f;
    private boolean mTransformYSet;
    public float getTransformY() { return mTransformY; }
    public void setTransformY(float v) { mTransformY = v; mTransformYSet = true; }
    public boolean hasTransformY() { return mTransformYSet; }
    private boolean mMirror_X = false;
    private boolean mMirror_XSet;
    public boolean getMirror_X() { return mMirror_X; }
    public void setMirror_X(boolean v) { mMirror_X = v; mMirror_XSet = true; }
    public boolean hasMirror_X() { return mMirror_XSet; }
    private boolean mMirror_Y = false;
    private boolean mMirror_YSet;
    public boolean getMirror_Y() { return mMirror_Y; }
    public void setMirror_Y(boolean v) { mMirror_Y = v; mMirror_YSet = true; }
    public boolean hasMirror_Y() { return mMirror_YSet; }
    private float mRelativeWidth = 0f;
    private boolean mRelativeWidthSet;
    public float getRelativeWidth() { return mRelativeWidth; }
    public void setRelativeWidth(float v) { mRelativeWidth = v; mRelativeWidthSet = true; }
    public boolean hasRelativeWidth() { return mRelativeWidthSet; }
    private float mRelativeHeight = 0f;
    private boolean mRelativeHeightSet;
    public float getRelativeHeight() { return mRelativeHeight; }
    public void setRelativeHeight(float v) { mRelativeHeight = v; mRelativeHeightSet = true; }
    public boolean hasRelativeHeight() { return mRelativeHeightSet; }
    private boolean mEnable = true;
    private boolean mEnableSet;
    public boolean getEnable() { return mEnable; }
    public void setEnable(boolean v) { mEnable = v; mEnableSet = true; }
    public boolean hasEnable() { return mEnableSet; }
    private NLEFilter mAudioFilter;
    private boolean mAudioFilterSet;
    public NLEFilter getAudioFilter() { return mAudioFilter; }
    public void setAudioFilter(NLEFilter v) { mAudioFilter = v; mAudioFilterSet = true; }
    public boolean hasAudioFilter() { return mAudioFilterSet; }
    private NLESegmentTransition mEndTransition;
    private boolean mEndTransitionSet;
    public NLESegmentTransition getEndTransition() { return mEndTransition; }
    public void setEndTransition(NLESegmentTransition v) { mEndTransition = v; mEndTransitionSet = true; }
    public boolean hasEndTransition() { return mEndTransitionSet; }
    private NLEResourceNode mPinAlgorithmFile;
    private boolean mPinAlgorithmFileSet;
    public NLEResourceNode getPinAlgorithmFile() { return mPinAlgorithmFile; }
    public void setPinAlgorithmFile(NLEResourceNode v) { mPinAlgorithmFile = v; mPinAlgorithmFileSet = true; }
    public boolean hasPinAlgorithmFile() { return mPinAlgorithmFileSet; }
    private List<NLEFilter> mFilters = new ArrayList<>();
    private boolean mFiltersSet;
    public List<NLEFilter> getFilters() { return mFilters; }
    public void setFilters(List<NLEFilter> v) { mFilters = v; mFiltersSet = true; }
    public boolean hasFilters() { return mFiltersSet; }
    private List<NLEMask> mMasks = new ArrayList<>();
    private boolean mMasksSet;
    public List<NLEMask> getMasks() { return mMasks; }
    public void setMasks(List<NLEMask> v) { mMasks = v; mMasksSet = true; }
    public boolean hasMasks() { return mMasksSet; }
    private List<NLEVideoAnimation> mVideoAnims = new ArrayList<>();
    private boolean mVideoAnimsSet;
    public List<NLEVideoAnimation> getVideoAnims() { return mVideoAnims; }
    public void setVideoAnims(List<NLEVideoAnimation> v) { mVideoAnims = v; mVideoAnimsSet = true; }
    public boolean hasVideoAnims() { return mVideoAnimsSet; }
    private List<NLETrackSlot> mKeyframes = new ArrayList<>();
    private boolean mKeyframesSet;
    public List<NLETrackSlot> getKeyframes() { return mKeyframes; }
    public void setKeyframes(List<NLETrackSlot> v) { mKeyframes = v; mKeyframesSet = true; }
    public boolean hasKeyframes() { return mKeyframesSet; }
    private List<NLEChromaChannel> mChromaChannels = new ArrayList<>();
    private boolean mChromaChannelsSet;
    public List<NLEChromaChannel> getChromaChannels() { return mChromaChannels; }
    public void setChromaChannels(List<NLEChromaChannel> v) { mChromaChannels = v; mChromaChannelsSet = true; }
    public boolean hasChromaChannels() { return mChromaChannelsSet; }
    private List<NLEVideoEffect> mVideoEffects = new ArrayList<>();
    private boolean mVideoEffectsSet;
    public List<NLEVideoEffect> getVideoEffects() { return mVideoEffects; }
    public void setVideoEffects(List<NLEVideoEffect> v) { mVideoEffects = v; mVideoEffectsSet = true; }
    public boolean hasVideoEffects() { return mVideoEffectsSet; }
    private float mSpeed = 1f;
    public float getSpeed() { return mSpeed; }
    public void setSpeed(float v) { mSpeed = v; }
    public NLETrackSlot() {}
    public long getSlotId() { return getId(); }
    public void addFilter(NLEFilter f) { mFilters.add(f); }
    public void addMask(NLEMask m) { mMasks.add(m); }
    public void addVideoAnim(NLEVideoAnimation a) { mVideoAnims.add(a); }
    public void addKeyframe(NLETrackSlot k) { mKeyframes.add(k); }
    public void clearFilter() { mFilters.clear(); }
    /** The first filter whose segment carries this filter name, or null. */
    public NLEFilter getFilterByName(String name) { for (NLEFilter f : mFilters) { if (f.getSegment() != null && name != null && name.equals(f.getSegment().getFilterName())) return f; } return null; }
    /** Removes every filter whose segment carries this filter name; true if one was removed. */
    public boolean removeFilterByName(String name) { boolean removed = false; for (java.util.Iterator<NLEFilter> it = mFilters.iterator(); it.hasNext(); ) { NLEFilter f = it.next(); if (f.getSegment() != null && name != null && name.equals(f.getSegment().getFilterName())) { it.remove(); removed = true; } } return removed; }
    public static NLETrackSlot dynamicCast(NLENode n) { return n instanceof NLETrackSlot ? (NLETrackSlot) n : null; }
}
