// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel.VideoPreviewConfig): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.cutsameconsumer.templatemodel;


public class VideoPreviewConfig {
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
    private int mFps = 30;
    private boolean mFpsSet;
    public int getFps() { return mFps; }
    public void setFps(int v) { mFps = v; mFpsSet = true; }
    public boolean hasFps() { return mFpsSet; }
    public VideoPreviewConfig() {}
    public String toJson() { return new com.google.gson.Gson().toJson(this); }
    @Override public String toString() { return toJson(); }
}
