// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLETrack): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLETrack extends NLETimeSpaceNode {
    private NLETrackType mTrackType = NLETrackType.NONE;
    private boolean mTrackTypeSet;
    /** As set, else what its slots hold: the first slot's main segment decides (as the real track reads it from its segments). */
    public NLETrackType getTrackType() {
        if (mTrackTypeSet || mSlots.isEmpty()) return mTrackType;
        NLESegment seg = mSlots.get(0).getMainSegment();
        if (seg instanceof NLESegmentTextTemplate || seg instanceof NLESegmentSticker) return NLETrackType.STICKER;
        if (seg instanceof NLESegmentVideo) return NLETrackType.VIDEO;
        if (seg instanceof NLESegmentAudio) return NLETrackType.AUDIO;
        if (seg instanceof NLESegmentEffect) return NLETrackType.EFFECT;
        if (seg instanceof NLESegmentFilter) return NLETrackType.FILTER;
        if (seg instanceof NLESegmentMV) return NLETrackType.MV;
        return mTrackType;
    }
    public void setTrackType(NLETrackType v) { mTrackType = v; mTrackTypeSet = true; }
    public boolean hasTrackType() { return mTrackTypeSet; }
    private NLETrackType mExtraTrackType = NLETrackType.NONE;
    private boolean mExtraTrackTypeSet;
    public NLETrackType getExtraTrackType() { return mExtraTrackType; }
    public void setExtraTrackType(NLETrackType v) { mExtraTrackType = v; mExtraTrackTypeSet = true; }
    public boolean hasExtraTrackType() { return mExtraTrackTypeSet; }
    private boolean mMainTrack = false;
    private boolean mMainTrackSet;
    public boolean getMainTrack() { return mMainTrack; }
    public void setMainTrack(boolean v) { mMainTrack = v; mMainTrackSet = true; }
    public boolean hasMainTrack() { return mMainTrackSet; }
    private boolean mEnable = true;
    private boolean mEnableSet;
    public boolean getEnable() { return mEnable; }
    public void setEnable(boolean v) { mEnable = v; mEnableSet = true; }
    public boolean hasEnable() { return mEnableSet; }
    private float mVolume = 1f;
    private boolean mVolumeSet;
    public float getVolume() { return mVolume; }
    public void setVolume(float v) { mVolume = v; mVolumeSet = true; }
    public boolean hasVolume() { return mVolumeSet; }
    private List<NLETrackSlot> mSlots = new ArrayList<>();
    private boolean mSlotsSet;
    public List<NLETrackSlot> getSlots() { return mSlots; }
    public void setSlots(List<NLETrackSlot> v) { mSlots = v; mSlotsSet = true; }
    public boolean hasSlots() { return mSlotsSet; }
    private List<NLEFilter> mFilters = new ArrayList<>();
    private boolean mFiltersSet;
    public List<NLEFilter> getFilters() { return mFilters; }
    public void setFilters(List<NLEFilter> v) { mFilters = v; mFiltersSet = true; }
    public boolean hasFilters() { return mFiltersSet; }
    private List<NLETrackSlot> mVideoEffects = new ArrayList<>();
    private boolean mVideoEffectsSet;
    public List<NLETrackSlot> getVideoEffects() { return mVideoEffects; }
    public void setVideoEffects(List<NLETrackSlot> v) { mVideoEffects = v; mVideoEffectsSet = true; }
    public boolean hasVideoEffects() { return mVideoEffectsSet; }
    public boolean isMainTrack() { return getMainTrack(); }
    public NLETrack() {}
    /** The slots ordered by start time. */
    public List<NLETrackSlot> getSortedSlots() { List<NLETrackSlot> l = new ArrayList<>(mSlots); l.sort((a, b) -> Long.compare(a.getStartTime(), b.getStartTime())); return l; }
    /** The keyframes of every slot, in slot order. */
    public List<NLETrackSlot> getKeyframeSlots() { List<NLETrackSlot> l = new ArrayList<>(); for (NLETrackSlot s : getSortedSlots()) l.addAll(s.getKeyframes()); return l; }
    public void addSlot(NLETrackSlot s) { mSlots.add(s); }
    public void addSlotAtIndex(NLETrackSlot s, int index) { mSlots.add(Math.max(0, Math.min(index, mSlots.size())), s); }
    /** Orders the slots by start time and lays them end to end from the first one's start. */
    public void timeSort() { List<NLETrackSlot> l = getSortedSlots(); long t = l.isEmpty() ? 0 : l.get(0).getStartTime(); for (NLETrackSlot s : l) { long d = s.getDuration(); s.setStartTime(t); s.setEndTime(t + d); t += d; } mSlots.clear(); mSlots.addAll(l); }
    public void removeSlot(NLETrackSlot s) { mSlots.remove(s); }
    public void clearSlot() { mSlots.clear(); }
    public NLETrackSlot getSlotByIndex(int i) { List<NLETrackSlot> l = getSortedSlots(); return i >= 0 && i < l.size() ? l.get(i) : null; }
    public int getSlotIndex(NLETrackSlot s) { return getSortedSlots().indexOf(s); }
    public long getMaxEnd() { long m = 0; for (NLETrackSlot s : mSlots) m = Math.max(m, s.getEndTime()); return m; }
    public void addFilter(NLEFilter f) { mFilters.add(f); }
    public void addVideoEffect(NLETrackSlot e) { mVideoEffects.add(e); }
    /** Scale that makes a track of ratio trackRatio fill a canvas of ratio targetRatio. */
    public float getEffectScale(float trackRatio, float targetRatio) { if (trackRatio <= 0 || targetRatio <= 0) return 1f; return trackRatio > targetRatio ? trackRatio / targetRatio : targetRatio / trackRatio; }
    public float getVideoScaleAfterFixCenter(float canvasRatio, float videoRatio) { return getEffectScale(videoRatio, canvasRatio); }
    public static NLETrack dynamicCast(NLENode n) { return n instanceof NLETrack ? (NLETrack) n : null; }
}
