// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEModel): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLEModel extends NLENode {
    private float mCanvasRatio = 1f;
    private boolean mCanvasRatioSet;
    public float getCanvasRatio() { return mCanvasRatio; }
    public void setCanvasRatio(float v) { mCanvasRatio = v; mCanvasRatioSet = true; }
    public boolean hasCanvasRatio() { return mCanvasRatioSet; }
    private NLEVideoFrameModel mCover = new NLEVideoFrameModel();
    private boolean mCoverSet;
    public NLEVideoFrameModel getCover() { return mCover; }
    public void setCover(NLEVideoFrameModel v) { mCover = v; mCoverSet = true; }
    public boolean hasCover() { return mCoverSet; }
    private NLENode mStage;
    private boolean mStageSet;
    public NLENode getStage() { return mStage; }
    public void setStage(NLENode v) { mStage = v; mStageSet = true; }
    public boolean hasStage() { return mStageSet; }
    private List<NLETrack> mTracks = new ArrayList<>();
    private boolean mTracksSet;
    public List<NLETrack> getTracks() { return mTracks; }
    public void setTracks(List<NLETrack> v) { mTracks = v; mTracksSet = true; }
    public boolean hasTracks() { return mTracksSet; }
    private long mCanvasWidth = 0;
    private boolean mCanvasWidthSet;
    public long getCanvasWidth() { return mCanvasWidth; }
    public void setCanvasWidth(long v) { mCanvasWidth = v; mCanvasWidthSet = true; }
    public boolean hasCanvasWidth() { return mCanvasWidthSet; }
    private long mCanvasHeight = 0;
    private boolean mCanvasHeightSet;
    public long getCanvasHeight() { return mCanvasHeight; }
    public void setCanvasHeight(long v) { mCanvasHeight = v; mCanvasHeightSet = true; }
    public boolean hasCanvasHeight() { return mCanvasHeightSet; }
    public NLEModel() {}
    public void addTrack(NLETrack t) { mTracks.add(t); }
    public boolean removeTrack(NLETrack t) { return mTracks.remove(t); }
    public void clearTrack() { mTracks.clear(); }
    /** The stand-in keeps no per-node dirty flags (commit hands on the whole model), so there is nothing to clear. */
    public void clearWorkingDirty() { }
    public void addToStage(NLENode n) { setStage(n); }
    /** Puts this model itself on the stage under the given stage id. */
    public void addToStage(long stageId) { setStage(this); }
    public NLEModel deepClone() { return (NLEModel) super.deepClone(); }
    public long getMaxTargetEnd() { long m = 0; for (NLETrack t : mTracks) m = Math.max(m, t.getMaxEnd()); return m; }
    public int getLayerMax() { int m = 0; for (NLETrack t : mTracks) m = Math.max(m, t.getLayer()); return m; }
    public long getVersion() { return getId(); }
    /** The slot's position, scale and rotation as set on it; null for no slot. */
    public NLEMatrix getRawNLEMatrix(NLETrackSlot slot) { if (slot == null) return null; NLEMatrix m = new NLEMatrix(); m.setTransformX(slot.getTransformX()); m.setTransformY(slot.getTransformY()); m.setScale(slot.getScale()); m.setRotation(slot.getRotation()); return m; }
    public static NLEModel dynamicCast(NLENode n) { return n instanceof NLEModel ? (NLEModel) n : null; }
}
