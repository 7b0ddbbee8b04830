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
    private float fMHp_bitrate_ratio = 1f;
    public float getMHp_bitrate_ratio() { return fMHp_bitrate_ratio; }
    public void setMHp_bitrate_ratio(float v) { fMHp_bitrate_ratio = v; }
    private float fMFullHd_bitrate_ratio = 1f;
    public float getMFullHd_bitrate_ratio() { return fMFullHd_bitrate_ratio; }
    public void setMFullHd_bitrate_ratio(float v) { fMFullHd_bitrate_ratio = v; }
    private float fMSd_bitrate_ratio = 1f;
    public float getMSd_bitrate_ratio() { return fMSd_bitrate_ratio; }
    public void setMSd_bitrate_ratio(float v) { fMSd_bitrate_ratio = v; }
    private float fMH_fps_bitrate_ratio = 1f;
    public float getMH_fps_bitrate_ratio() { return fMH_fps_bitrate_ratio; }
    public void setMH_fps_bitrate_ratio(float v) { fMH_fps_bitrate_ratio = v; }
    private float fTransition_bitrate_ratio = 1f;
    public float getTransition_bitrate_ratio() { return fTransition_bitrate_ratio; }
    public void setTransition_bitrate_ratio(float v) { fTransition_bitrate_ratio = v; }
    private float fM2K_bitrate_ratio = 1f;
    public float getM2K_bitrate_ratio() { return fM2K_bitrate_ratio; }
    public void setM2K_bitrate_ratio(float v) { fM2K_bitrate_ratio = v; }
    private float fM4K_bitrate_ratio = 1f;
    public float getM4K_bitrate_ratio() { return fM4K_bitrate_ratio; }
    public void setM4K_bitrate_ratio(float v) { fM4K_bitrate_ratio = v; }
    private int fMCodecType = 0;
    public int getMCodecType() { return fMCodecType; }
    public void setMCodecType(int v) { fMCodecType = v; }
}
