// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEVideoFrameModel): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLEVideoFrameModel extends NLENode {
    private float mCanvasRatio = 1f;
    private boolean mCanvasRatioSet;
    public float getCanvasRatio() { return mCanvasRatio; }
    public void setCanvasRatio(float v) { mCanvasRatio = v; mCanvasRatioSet = true; }
    public boolean hasCanvasRatio() { return mCanvasRatioSet; }
    private NLEStyCanvas mCoverMaterial;
    private boolean mCoverMaterialSet;
    public NLEStyCanvas getCoverMaterial() { return mCoverMaterial; }
    public void setCoverMaterial(NLEStyCanvas v) { mCoverMaterial = v; mCoverMaterialSet = true; }
    public boolean hasCoverMaterial() { return mCoverMaterialSet; }
    private NLEResourceNode mSnapshot;
    private boolean mSnapshotSet;
    public NLEResourceNode getSnapshot() { return mSnapshot; }
    public void setSnapshot(NLEResourceNode v) { mSnapshot = v; mSnapshotSet = true; }
    public boolean hasSnapshot() { return mSnapshotSet; }
    private long mVideoFrameTime = 0;
    private boolean mVideoFrameTimeSet;
    public long getVideoFrameTime() { return mVideoFrameTime; }
    public void setVideoFrameTime(long v) { mVideoFrameTime = v; mVideoFrameTimeSet = true; }
    public boolean hasVideoFrameTime() { return mVideoFrameTimeSet; }
    private List<NLETrack> mTracks = new ArrayList<>();
    private boolean mTracksSet;
    public List<NLETrack> getTracks() { return mTracks; }
    public void setTracks(List<NLETrack> v) { mTracks = v; mTracksSet = true; }
    public boolean hasTracks() { return mTracksSet; }
    private boolean mEnable;
    private boolean mEnableSet;
    public boolean getEnable() { return mEnable; }
    public boolean isEnable() { return mEnable; }
    public void setEnable(boolean v) { mEnable = v; mEnableSet = true; }
    public boolean hasEnable() { return mEnableSet; }
    public NLEVideoFrameModel() {}
    public void addTrack(NLETrack t) { mTracks.add(t); }
}
