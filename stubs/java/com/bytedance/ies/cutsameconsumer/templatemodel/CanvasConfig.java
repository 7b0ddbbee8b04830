// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel.CanvasConfig): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.cutsameconsumer.templatemodel;


public class CanvasConfig {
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
    private String mRatio = "";
    private boolean mRatioSet;
    public String getRatio() { return mRatio; }
    public void setRatio(String v) { mRatio = v; mRatioSet = true; }
    public boolean hasRatio() { return mRatioSet; }
    public CanvasConfig() {}
}
