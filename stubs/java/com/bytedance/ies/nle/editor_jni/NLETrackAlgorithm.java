// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLETrackAlgorithm): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLETrackAlgorithm extends NLETrack {
    private float mVideoRatio = 0f;
    private boolean mVideoRatioSet;
    public float getVideoRatio() { return mVideoRatio; }
    public void setVideoRatio(float v) { mVideoRatio = v; mVideoRatioSet = true; }
    public boolean hasVideoRatio() { return mVideoRatioSet; }
    public static NLETrackAlgorithm dynamicCast(NLENode n) { return n instanceof NLETrackAlgorithm ? (NLETrackAlgorithm) n : null; }
}
