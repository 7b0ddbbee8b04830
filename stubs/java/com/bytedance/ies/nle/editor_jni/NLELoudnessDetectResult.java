// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLELoudnessDetectResult): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLELoudnessDetectResult {
    private int mResult = 0;
    private boolean mResultSet;
    public int getResult() { return mResult; }
    public void setResult(int v) { mResult = v; mResultSet = true; }
    public boolean hasResult() { return mResultSet; }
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
}
