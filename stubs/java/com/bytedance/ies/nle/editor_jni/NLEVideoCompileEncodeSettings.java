// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEVideoCompileEncodeSettings): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEVideoCompileEncodeSettings {
    private boolean mUseHWEncoder = false;
    private boolean mUseHWEncoderSet;
    public boolean getUseHWEncoder() { return mUseHWEncoder; }
    public void setUseHWEncoder(boolean v) { mUseHWEncoder = v; mUseHWEncoderSet = true; }
    public boolean hasUseHWEncoder() { return mUseHWEncoderSet; }
    private boolean mEnableHwBufferEncode = false;
    private boolean mEnableHwBufferEncodeSet;
    public boolean getEnableHwBufferEncode() { return mEnableHwBufferEncode; }
    public void setEnableHwBufferEncode(boolean v) { mEnableHwBufferEncode = v; mEnableHwBufferEncodeSet = true; }
    public boolean hasEnableHwBufferEncode() { return mEnableHwBufferEncodeSet; }
    private boolean mIsSupportHWEncoder = false;
    private boolean mIsSupportHWEncoderSet;
    public boolean getIsSupportHWEncoder() { return mIsSupportHWEncoder; }
    public void setIsSupportHWEncoder(boolean v) { mIsSupportHWEncoder = v; mIsSupportHWEncoderSet = true; }
    public boolean hasIsSupportHWEncoder() { return mIsSupportHWEncoderSet; }
    private NLEVideoHWEncodeSettings mMHWEncodeSetting;
    private boolean mMHWEncodeSettingSet;
    public NLEVideoHWEncodeSettings getMHWEncodeSetting() { return mMHWEncodeSetting; }
    public void setMHWEncodeSetting(NLEVideoHWEncodeSettings v) { mMHWEncodeSetting = v; mMHWEncodeSettingSet = true; }
    public boolean hasMHWEncodeSetting() { return mMHWEncodeSettingSet; }
    private NLEVideoSWEncodeSettings mMSWEncodeSetting;
    private boolean mMSWEncodeSettingSet;
    public NLEVideoSWEncodeSettings getMSWEncodeSetting() { return mMSWEncodeSetting; }
    public void setMSWEncodeSetting(NLEVideoSWEncodeSettings v) { mMSWEncodeSetting = v; mMSWEncodeSettingSet = true; }
    public boolean hasMSWEncodeSetting() { return mMSWEncodeSettingSet; }
    public NLEVideoCompileEncodeSettings() {}
}
