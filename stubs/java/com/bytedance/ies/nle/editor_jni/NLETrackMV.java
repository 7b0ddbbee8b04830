// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLETrackMV): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLETrackMV extends NLETrack {
    private NLESegmentMV mMv;
    private boolean mMvSet;
    public NLESegmentMV getMv() { return mMv; }
    public void setMv(NLESegmentMV v) { mMv = v; mMvSet = true; }
    public boolean hasMv() { return mMvSet; }
    private boolean mSingleVideo;
    private boolean mSingleVideoSet;
    public boolean getSingleVideo() { return mSingleVideo; }
    public void setSingleVideo(boolean v) { mSingleVideo = v; mSingleVideoSet = true; }
    public boolean hasSingleVideo() { return mSingleVideoSet; }
    /** The resolution's swig value (NLESegmentMVResolution.swigValue()). */
    private int mMVResolution = NLESegmentMVResolution.RES_720P.swigValue();
    private boolean mMVResolutionSet;
    public int getMVResolution() { return mMVResolution; }
    public void setMVResolution(int v) { mMVResolution = v; mMVResolutionSet = true; }
    public boolean hasMVResolution() { return mMVResolutionSet; }
    private NLEResourceNode mAlgorithm;
    private boolean mAlgorithmSet;
    public NLEResourceNode getAlgorithm() { return mAlgorithm; }
    public void setAlgorithm(NLEResourceNode v) { mAlgorithm = v; mAlgorithmSet = true; }
    public boolean hasAlgorithm() { return mAlgorithmSet; }
    private List<NLEMVExternalAlgorithmResult> mMasks = new ArrayList<>();
    private boolean mMasksSet;
    public List<NLEMVExternalAlgorithmResult> getMasks() { return mMasks; }
    public void setMasks(List<NLEMVExternalAlgorithmResult> v) { mMasks = v; mMasksSet = true; }
    public boolean hasMasks() { return mMasksSet; }
    public static NLETrackMV dynamicCast(NLENode n) { return n instanceof NLETrackMV ? (NLETrackMV) n : null; }
}
