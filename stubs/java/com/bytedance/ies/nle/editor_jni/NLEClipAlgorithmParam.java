// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEClipAlgorithmParam): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


/**
 * Holds the parameters of one clip. Each field starts at zero, an empty string or an empty
 * VecLongLong, and its has-flag turns true only when its setter runs, even if the value set equals
 * the default.
 */
public class NLEClipAlgorithmParam {
    private int mIndex = 0;
    private boolean mIndexSet;
    public int getIndex() { return mIndex; }
    public void setIndex(int v) { mIndex = v; mIndexSet = true; }
    public boolean hasIndex() { return mIndexSet; }
    private String mBingoEffect = "";
    private boolean mBingoEffectSet;
    public String getBingoEffect() { return mBingoEffect; }
    public void setBingoEffect(String v) { mBingoEffect = v; mBingoEffectSet = true; }
    public boolean hasBingoEffect() { return mBingoEffectSet; }
    private java.util.List<Long> mRange = new VecLongLong();
    private boolean mRangeSet;
    public java.util.List<Long> getRange() { return mRange; }
    public void setRange(java.util.List<Long> v) { mRange = v; mRangeSet = true; }
    public boolean hasRange() { return mRangeSet; }
    private int mRotate = 0;
    private boolean mRotateSet;
    public int getRotate() { return mRotate; }
    public void setRotate(int v) { mRotate = v; mRotateSet = true; }
    public boolean hasRotate() { return mRotateSet; }
    private long mTrimIn = 0;
    private boolean mTrimInSet;
    public long getTrimIn() { return mTrimIn; }
    public void setTrimIn(long v) { mTrimIn = v; mTrimInSet = true; }
    public boolean hasTrimIn() { return mTrimInSet; }
    private long mTrimOut = 0;
    private boolean mTrimOutSet;
    public long getTrimOut() { return mTrimOut; }
    public void setTrimOut(long v) { mTrimOut = v; mTrimOutSet = true; }
    public boolean hasTrimOut() { return mTrimOutSet; }
    public NLEClipAlgorithmParam() {}
}
