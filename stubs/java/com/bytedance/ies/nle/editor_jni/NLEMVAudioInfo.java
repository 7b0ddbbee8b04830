// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEMVAudioInfo): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


/**
 * Holds the audio of an MV: its path, trim points, size, fps and resource list. Each has-flag
 * stays false until its setter runs, so a field left at its zero or empty default reads as unset.
 */
public class NLEMVAudioInfo {
    private String mPath = "";
    private boolean mPathSet;
    public String getPath() { return mPath; }
    public void setPath(String v) { mPath = v; mPathSet = true; }
    public boolean hasPath() { return mPathSet; }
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
    private int mWidth = 0;
    private boolean mWidthSet;
    public int getWidth() { return mWidth; }
    public void setWidth(int v) { mWidth = v; mWidthSet = true; }
    public boolean hasWidth() { return mWidthSet; }
    private int mHeight = 0;
    private boolean mHeightSet;
    public int getHeight() { return mHeight; }
    public void setHeight(int v) { mHeight = v; mHeightSet = true; }
    public boolean hasHeight() { return mHeightSet; }
    private int mFps = 0;
    private boolean mFpsSet;
    public int getFps() { return mFps; }
    public void setFps(int v) { mFps = v; mFpsSet = true; }
    public boolean hasFps() { return mFpsSet; }
    private VecNLEMVResourceBean mResources = new VecNLEMVResourceBean();
    private boolean mResourcesSet;
    public VecNLEMVResourceBean getResources() { return mResources; }
    public void setResources(VecNLEMVResourceBean v) { mResources = v; mResourcesSet = true; }
    public boolean hasResources() { return mResourcesSet; }
    public NLEMVAudioInfo() {}
}
