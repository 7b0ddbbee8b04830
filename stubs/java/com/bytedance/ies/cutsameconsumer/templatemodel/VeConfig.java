// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel.VeConfig): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.cutsameconsumer.templatemodel;


public class VeConfig {
    private boolean mEnableHardwareDecode = true;
    private boolean mEnableHardwareDecodeSet;
    public boolean getEnableHardwareDecode() { return mEnableHardwareDecode; }
    public void setEnableHardwareDecode(boolean v) { mEnableHardwareDecode = v; mEnableHardwareDecodeSet = true; }
    public boolean hasEnableHardwareDecode() { return mEnableHardwareDecodeSet; }
    private int mPreviewFps = 30;
    private boolean mPreviewFpsSet;
    public int getPreviewFps() { return mPreviewFps; }
    public void setPreviewFps(int v) { mPreviewFps = v; mPreviewFpsSet = true; }
    public boolean hasPreviewFps() { return mPreviewFpsSet; }
    public VeConfig() {}
    public String toJson() { return new com.google.gson.Gson().toJson(this); }
}
