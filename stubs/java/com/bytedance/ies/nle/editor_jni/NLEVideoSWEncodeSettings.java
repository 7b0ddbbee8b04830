// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEVideoSWEncodeSettings): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEVideoSWEncodeSettings {
    private int mMCrf = 0;
    private boolean mMCrfSet;
    public int getMCrf() { return mMCrf; }
    public void setMCrf(int v) { mMCrf = v; mMCrfSet = true; }
    public boolean hasMCrf() { return mMCrfSet; }
    private int mMBps = 0;
    private boolean mMBpsSet;
    public int getMBps() { return mMBps; }
    public void setMBps(int v) { mMBps = v; mMBpsSet = true; }
    public boolean hasMBps() { return mMBpsSet; }
    private NLE_ENCODE_PRESET mMPreset = NLE_ENCODE_PRESET.values()[0];
    private boolean mMPresetSet;
    public NLE_ENCODE_PRESET getMPreset() { return mMPreset; }
    public void setMPreset(NLE_ENCODE_PRESET v) { mMPreset = v; mMPresetSet = true; }
    public boolean hasMPreset() { return mMPresetSet; }
    private NLE_ENCODE_PROFILE mMProfile = NLE_ENCODE_PROFILE.values()[0];
    private boolean mMProfileSet;
    public NLE_ENCODE_PROFILE getMProfile() { return mMProfile; }
    public void setMProfile(NLE_ENCODE_PROFILE v) { mMProfile = v; mMProfileSet = true; }
    public boolean hasMProfile() { return mMProfileSet; }
    private int mMGop = 0;
    private boolean mMGopSet;
    public int getMGop() { return mMGop; }
    public void setMGop(int v) { mMGop = v; mMGopSet = true; }
    public boolean hasMGop() { return mMGopSet; }
    private NLE_ENCODE_BITRATE_MODE mMBitrateMode = NLE_ENCODE_BITRATE_MODE.values()[0];
    private boolean mMBitrateModeSet;
    public NLE_ENCODE_BITRATE_MODE getMBitrateMode() { return mMBitrateMode; }
    public void setMBitrateMode(NLE_ENCODE_BITRATE_MODE v) { mMBitrateMode = v; mMBitrateModeSet = true; }
    public boolean hasMBitrateMode() { return mMBitrateModeSet; }
    private int mMQPOffset = 0;
    private boolean mMQPOffsetSet;
    public int getMQPOffset() { return mMQPOffset; }
    public void setMQPOffset(int v) { mMQPOffset = v; mMQPOffsetSet = true; }
    public boolean hasMQPOffset() { return mMQPOffsetSet; }
    private long mMMaxrate = 0;
    private boolean mMMaxrateSet;
    public long getMMaxrate() { return mMMaxrate; }
    public void setMMaxrate(long v) { mMMaxrate = v; mMMaxrateSet = true; }
    public boolean hasMMaxrate() { return mMMaxrateSet; }
    public NLEVideoSWEncodeSettings() {}
}
