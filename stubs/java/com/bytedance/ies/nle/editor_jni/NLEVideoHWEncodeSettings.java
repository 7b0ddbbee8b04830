// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEVideoHWEncodeSettings): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEVideoHWEncodeSettings {
    private int mMBitrate = 0;
    private boolean mMBitrateSet;
    public int getMBitrate() { return mMBitrate; }
    public void setMBitrate(int v) { mMBitrate = v; mMBitrateSet = true; }
    public boolean hasMBitrate() { return mMBitrateSet; }
    private NLE_ENCODE_PROFILE mMProfile = NLE_ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN;
    private boolean mMProfileSet;
    public NLE_ENCODE_PROFILE getMProfile() { return mMProfile; }
    public void setMProfile(NLE_ENCODE_PROFILE v) { mMProfile = v; mMProfileSet = true; }
    public boolean hasMProfile() { return mMProfileSet; }
    private int mMGop = 0;
    private boolean mMGopSet;
    public int getMGop() { return mMGop; }
    public void setMGop(int v) { mMGop = v; mMGopSet = true; }
    public boolean hasMGop() { return mMGopSet; }
    public NLEVideoHWEncodeSettings() {}
}
