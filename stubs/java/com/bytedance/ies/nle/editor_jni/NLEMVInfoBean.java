// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEMVInfoBean): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


/**
 * Holds an MV's width, height, fps and resources. Zero and empty defaults count as unset until a
 * setter runs.
 */
public class NLEMVInfoBean {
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
    public NLEMVInfoBean() {}
}
