// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentAudioLoudnessBalanceFilter): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentAudioLoudnessBalanceFilter extends NLESegmentFilter {
    private double mAvgLoudness = 0;
    private boolean mAvgLoudnessSet;
    public double getAvgLoudness() { return mAvgLoudness; }
    public void setAvgLoudness(double v) { mAvgLoudness = v; mAvgLoudnessSet = true; }
    public boolean hasAvgLoudness() { return mAvgLoudnessSet; }
    private double mPeakLoudness = 0;
    private boolean mPeakLoudnessSet;
    public double getPeakLoudness() { return mPeakLoudness; }
    public void setPeakLoudness(double v) { mPeakLoudness = v; mPeakLoudnessSet = true; }
    public boolean hasPeakLoudness() { return mPeakLoudnessSet; }
    private double mTargetLoudness = 0;
    private boolean mTargetLoudnessSet;
    public double getTargetLoudness() { return mTargetLoudness; }
    public void setTargetLoudness(double v) { mTargetLoudness = v; mTargetLoudnessSet = true; }
    public boolean hasTargetLoudness() { return mTargetLoudnessSet; }
    public static NLESegmentAudioLoudnessBalanceFilter dynamicCast(NLENode n) { return n instanceof NLESegmentAudioLoudnessBalanceFilter ? (NLESegmentAudioLoudnessBalanceFilter) n : null; }
}
