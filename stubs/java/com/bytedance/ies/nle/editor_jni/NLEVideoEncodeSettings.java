// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEVideoEncodeSettings): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEVideoEncodeSettings {
    private NLE_COMPILE_TYPE mCompileType = NLE_COMPILE_TYPE.COMPILE_TYPE_MP4;
    private boolean mCompileTypeSet;
    public NLE_COMPILE_TYPE getCompileType() { return mCompileType; }
    public void setCompileType(NLE_COMPILE_TYPE v) { mCompileType = v; mCompileTypeSet = true; }
    public boolean hasCompileType() { return mCompileTypeSet; }
    private int mRotate = 0;
    private boolean mRotateSet;
    public int getRotate() { return mRotate; }
    public void setRotate(int v) { mRotate = v; mRotateSet = true; }
    public boolean hasRotate() { return mRotateSet; }
    private int mResizeMode = 0;
    private boolean mResizeModeSet;
    public int getResizeMode() { return mResizeMode; }
    public void setResizeMode(int v) { mResizeMode = v; mResizeModeSet = true; }
    public boolean hasResizeMode() { return mResizeModeSet; }
    private float mResizeX = 0f;
    private boolean mResizeXSet;
    public float getResizeX() { return mResizeX; }
    public void setResizeX(float v) { mResizeX = v; mResizeXSet = true; }
    public boolean hasResizeX() { return mResizeXSet; }
    private float mResizeY = 0f;
    private boolean mResizeYSet;
    public float getResizeY() { return mResizeY; }
    public void setResizeY(float v) { mResizeY = v; mResizeYSet = true; }
    public boolean hasResizeY() { return mResizeYSet; }
    private float mSpeed = 1f;
    private boolean mSpeedSet;
    public float getSpeed() { return mSpeed; }
    public void setSpeed(float v) { mSpeed = v; mSpeedSet = true; }
    public boolean hasSpeed() { return mSpeedSet; }
    private PairIntInt mOutputSize = new PairIntInt();
    private boolean mOutputSizeSet;
    public PairIntInt getOutputSize() { return mOutputSize; }
    public void setOutputSize(PairIntInt v) { mOutputSize = v; mOutputSizeSet = true; }
    public boolean hasOutputSize() { return mOutputSizeSet; }
    private PairIntInt mWatermarkSize = new PairIntInt();
    private boolean mWatermarkSizeSet;
    public PairIntInt getWatermarkSize() { return mWatermarkSize; }
    public void setWatermarkSize(PairIntInt v) { mWatermarkSize = v; mWatermarkSizeSet = true; }
    public boolean hasWatermarkSize() { return mWatermarkSizeSet; }
    private NLE_ENCODE_BITRATE_MODE mBitrateMode = NLE_ENCODE_BITRATE_MODE.ENCODE_BITRATE_ABR;
    private boolean mBitrateModeSet;
    public NLE_ENCODE_BITRATE_MODE getBitrateMode() { return mBitrateMode; }
    public void setBitrateMode(NLE_ENCODE_BITRATE_MODE v) { mBitrateMode = v; mBitrateModeSet = true; }
    public boolean hasBitrateMode() { return mBitrateModeSet; }
    private long mBps = 0;
    private boolean mBpsSet;
    public long getBps() { return mBps; }
    public void setBps(long v) { mBps = v; mBpsSet = true; }
    public boolean hasBps() { return mBpsSet; }
    private int mSwCRF = 0;
    private boolean mSwCRFSet;
    public int getSwCRF() { return mSwCRF; }
    public void setSwCRF(int v) { mSwCRF = v; mSwCRFSet = true; }
    public boolean hasSwCRF() { return mSwCRFSet; }
    private int mSwQP = 0;
    private boolean mSwQPSet;
    public int getSwQP() { return mSwQP; }
    public void setSwQP(int v) { mSwQP = v; mSwQPSet = true; }
    public boolean hasSwQP() { return mSwQPSet; }
    private int mFps = 30;
    private boolean mFpsSet;
    public int getFps() { return mFps; }
    public void setFps(int v) { mFps = v; mFpsSet = true; }
    public boolean hasFps() { return mFpsSet; }
    private int mGopSize = 0;
    private boolean mGopSizeSet;
    public int getGopSize() { return mGopSize; }
    public void setGopSize(int v) { mGopSize = v; mGopSizeSet = true; }
    public boolean hasGopSize() { return mGopSizeSet; }
    private NLE_ENCODE_PRESET mSwPreset = NLE_ENCODE_PRESET.ENCODE_LEVEL_MEDIUM;
    private boolean mSwPresetSet;
    public NLE_ENCODE_PRESET getSwPreset() { return mSwPreset; }
    public void setSwPreset(NLE_ENCODE_PRESET v) { mSwPreset = v; mSwPresetSet = true; }
    public boolean hasSwPreset() { return mSwPresetSet; }
    private NLE_ENCODE_STANDARD mEncodeStandard = NLE_ENCODE_STANDARD.ENCODE_STANDARD_H264;
    private boolean mEncodeStandardSet;
    public NLE_ENCODE_STANDARD getEncodeStandard() { return mEncodeStandard; }
    public void setEncodeStandard(NLE_ENCODE_STANDARD v) { mEncodeStandard = v; mEncodeStandardSet = true; }
    public boolean hasEncodeStandard() { return mEncodeStandardSet; }
    private NLE_ENCODE_PROFILE mEncodeProfile = NLE_ENCODE_PROFILE.ENCODE_PROFILE_UNKNOWN;
    private boolean mEncodeProfileSet;
    public NLE_ENCODE_PROFILE getEncodeProfile() { return mEncodeProfile; }
    public void setEncodeProfile(NLE_ENCODE_PROFILE v) { mEncodeProfile = v; mEncodeProfileSet = true; }
    public boolean hasEncodeProfile() { return mEncodeProfileSet; }
    private long mSwMaxrate = 0;
    private boolean mSwMaxrateSet;
    public long getSwMaxrate() { return mSwMaxrate; }
    public void setSwMaxrate(long v) { mSwMaxrate = v; mSwMaxrateSet = true; }
    public boolean hasSwMaxrate() { return mSwMaxrateSet; }
    private boolean mIsSupportHWEncoder = false;
    private boolean mIsSupportHWEncoderSet;
    public boolean getIsSupportHWEncoder() { return mIsSupportHWEncoder; }
    public void setIsSupportHWEncoder(boolean v) { mIsSupportHWEncoder = v; mIsSupportHWEncoderSet = true; }
    public boolean hasIsSupportHWEncoder() { return mIsSupportHWEncoderSet; }
    private boolean mEnableHwBufferEncode = false;
    private boolean mEnableHwBufferEncodeSet;
    public boolean getEnableHwBufferEncode() { return mEnableHwBufferEncode; }
    public void setEnableHwBufferEncode(boolean v) { mEnableHwBufferEncode = v; mEnableHwBufferEncodeSet = true; }
    public boolean hasEnableHwBufferEncode() { return mEnableHwBufferEncodeSet; }
    private boolean mEnableByteVCRemuxVideo = false;
    private boolean mEnableByteVCRemuxVideoSet;
    public boolean getEnableByteVCRemuxVideo() { return mEnableByteVCRemuxVideo; }
    public void setEnableByteVCRemuxVideo(boolean v) { mEnableByteVCRemuxVideo = v; mEnableByteVCRemuxVideoSet = true; }
    public boolean hasEnableByteVCRemuxVideo() { return mEnableByteVCRemuxVideoSet; }
    private boolean mEnableRemuxVideo = false;
    private boolean mEnableRemuxVideoSet;
    public boolean getEnableRemuxVideo() { return mEnableRemuxVideo; }
    public void setEnableRemuxVideo(boolean v) { mEnableRemuxVideo = v; mEnableRemuxVideoSet = true; }
    public boolean hasEnableRemuxVideo() { return mEnableRemuxVideoSet; }
    private boolean mEnableRemuxVideoForRotation = false;
    private boolean mEnableRemuxVideoForRotationSet;
    public boolean getEnableRemuxVideoForRotation() { return mEnableRemuxVideoForRotation; }
    public void setEnableRemuxVideoForRotation(boolean v) { mEnableRemuxVideoForRotation = v; mEnableRemuxVideoForRotationSet = true; }
    public boolean hasEnableRemuxVideoForRotation() { return mEnableRemuxVideoForRotationSet; }
    private boolean mEnableRemuxVideoForShoot = false;
    private boolean mEnableRemuxVideoForShootSet;
    public boolean getEnableRemuxVideoForShoot() { return mEnableRemuxVideoForShoot; }
    public void setEnableRemuxVideoForShoot(boolean v) { mEnableRemuxVideoForShoot = v; mEnableRemuxVideoForShootSet = true; }
    public boolean hasEnableRemuxVideoForShoot() { return mEnableRemuxVideoForShootSet; }
    private int mEnableRemuxVideoRes = -1;
    private boolean mEnableRemuxVideoResSet;
    public int getEnableRemuxVideoRes() { return mEnableRemuxVideoRes; }
    public void setEnableRemuxVideoRes(int v) { mEnableRemuxVideoRes = v; mEnableRemuxVideoResSet = true; }
    public boolean hasEnableRemuxVideoRes() { return mEnableRemuxVideoResSet; }
    private boolean mEnableInterLeave = false;
    private boolean mEnableInterLeaveSet;
    public boolean getEnableInterLeave() { return mEnableInterLeave; }
    public void setEnableInterLeave(boolean v) { mEnableInterLeave = v; mEnableInterLeaveSet = true; }
    public boolean hasEnableInterLeave() { return mEnableInterLeaveSet; }
    private boolean mHasBFrame = false;
    private boolean mHasBFrameSet;
    public boolean getHasBFrame() { return mHasBFrame; }
    public void setHasBFrame(boolean v) { mHasBFrame = v; mHasBFrameSet = true; }
    public boolean hasHasBFrame() { return mHasBFrameSet; }
    private NLEWatermarkParam mMWatermarkParam;
    private boolean mMWatermarkParamSet;
    public NLEWatermarkParam getMWatermarkParam() { return mMWatermarkParam; }
    public void setMWatermarkParam(NLEWatermarkParam v) { mMWatermarkParam = v; mMWatermarkParamSet = true; }
    public boolean hasMWatermarkParam() { return mMWatermarkParamSet; }
    private NLEVideoCompileEncodeSettings mMVideoWatermarkCompileEncodeSetting;
    private boolean mMVideoWatermarkCompileEncodeSettingSet;
    public NLEVideoCompileEncodeSettings getMVideoWatermarkCompileEncodeSetting() { return mMVideoWatermarkCompileEncodeSetting; }
    public void setMVideoWatermarkCompileEncodeSetting(NLEVideoCompileEncodeSettings v) { mMVideoWatermarkCompileEncodeSetting = v; mMVideoWatermarkCompileEncodeSettingSet = true; }
    public boolean hasMVideoWatermarkCompileEncodeSetting() { return mMVideoWatermarkCompileEncodeSettingSet; }
    private NLEVideoCompileEncodeSettings mMVideoCompileEncodeSetting;
    private boolean mMVideoCompileEncodeSettingSet;
    public NLEVideoCompileEncodeSettings getMVideoCompileEncodeSetting() { return mMVideoCompileEncodeSetting; }
    public void setMVideoCompileEncodeSetting(NLEVideoCompileEncodeSettings v) { mMVideoCompileEncodeSetting = v; mMVideoCompileEncodeSettingSet = true; }
    public boolean hasMVideoCompileEncodeSetting() { return mMVideoCompileEncodeSettingSet; }
    private boolean mMOptRemuxWithCopy = false;
    private boolean mMOptRemuxWithCopySet;
    public boolean getMOptRemuxWithCopy() { return mMOptRemuxWithCopy; }
    public void setMOptRemuxWithCopy(boolean v) { mMOptRemuxWithCopy = v; mMOptRemuxWithCopySet = true; }
    public boolean hasMOptRemuxWithCopy() { return mMOptRemuxWithCopySet; }
    private String mMDescription = "";
    private boolean mMDescriptionSet;
    public String getMDescription() { return mMDescription; }
    public void setMDescription(String v) { mMDescription = v; mMDescriptionSet = true; }
    public boolean hasMDescription() { return mMDescriptionSet; }
    private String mMComment = "";
    private boolean mMCommentSet;
    public String getMComment() { return mMComment; }
    public void setMComment(String v) { mMComment = v; mMCommentSet = true; }
    public boolean hasMComment() { return mMCommentSet; }
    private boolean mMCompileSoftInfo = false;
    private boolean mMCompileSoftInfoSet;
    public boolean getMCompileSoftInfo() { return mMCompileSoftInfo; }
    public void setMCompileSoftInfo(boolean v) { mMCompileSoftInfo = v; mMCompileSoftInfoSet = true; }
    public boolean hasMCompileSoftInfo() { return mMCompileSoftInfoSet; }
    private boolean mMRecordingMp4 = false;
    private boolean mMRecordingMp4Set;
    public boolean getMRecordingMp4() { return mMRecordingMp4; }
    public void setMRecordingMp4(boolean v) { mMRecordingMp4 = v; mMRecordingMp4Set = true; }
    public boolean hasMRecordingMp4() { return mMRecordingMp4Set; }
    private boolean mMReEncodeOpt = false;
    private boolean mMReEncodeOptSet;
    public boolean getMReEncodeOpt() { return mMReEncodeOpt; }
    public void setMReEncodeOpt(boolean v) { mMReEncodeOpt = v; mMReEncodeOptSet = true; }
    public boolean hasMReEncodeOpt() { return mMReEncodeOptSet; }
    private int mMResolutionAlign = 0;
    private boolean mMResolutionAlignSet;
    public int getMResolutionAlign() { return mMResolutionAlign; }
    public void setMResolutionAlign(int v) { mMResolutionAlign = v; mMResolutionAlignSet = true; }
    public boolean hasMResolutionAlign() { return mMResolutionAlignSet; }
    private VecInt mMKeyFramePoints = new VecInt();
    private boolean mMKeyFramePointsSet;
    public VecInt getMKeyFramePoints() { return mMKeyFramePoints; }
    public void setMKeyFramePoints(VecInt v) { mMKeyFramePoints = v; mMKeyFramePointsSet = true; }
    public boolean hasMKeyFramePoints() { return mMKeyFramePointsSet; }
    private long mMBitrate = 0;
    private boolean mMBitrateSet;
    public long getMBitrate() { return mMBitrate; }
    public void setMBitrate(long v) { mMBitrate = v; mMBitrateSet = true; }
    public boolean hasMBitrate() { return mMBitrateSet; }
    private float mMHp_bitrate_ratio = 0f;
    private boolean mMHp_bitrate_ratioSet;
    public float getMHp_bitrate_ratio() { return mMHp_bitrate_ratio; }
    public void setMHp_bitrate_ratio(float v) { mMHp_bitrate_ratio = v; mMHp_bitrate_ratioSet = true; }
    public boolean hasMHp_bitrate_ratio() { return mMHp_bitrate_ratioSet; }
    private float mMFullHd_bitrate_ratio = 0f;
    private boolean mMFullHd_bitrate_ratioSet;
    public float getMFullHd_bitrate_ratio() { return mMFullHd_bitrate_ratio; }
    public void setMFullHd_bitrate_ratio(float v) { mMFullHd_bitrate_ratio = v; mMFullHd_bitrate_ratioSet = true; }
    public boolean hasMFullHd_bitrate_ratio() { return mMFullHd_bitrate_ratioSet; }
    private float mMSd_bitrate_ratio = 0f;
    private boolean mMSd_bitrate_ratioSet;
    public float getMSd_bitrate_ratio() { return mMSd_bitrate_ratio; }
    public void setMSd_bitrate_ratio(float v) { mMSd_bitrate_ratio = v; mMSd_bitrate_ratioSet = true; }
    public boolean hasMSd_bitrate_ratio() { return mMSd_bitrate_ratioSet; }
    private float mMH_fps_bitrate_ratio = 0f;
    private boolean mMH_fps_bitrate_ratioSet;
    public float getMH_fps_bitrate_ratio() { return mMH_fps_bitrate_ratio; }
    public void setMH_fps_bitrate_ratio(float v) { mMH_fps_bitrate_ratio = v; mMH_fps_bitrate_ratioSet = true; }
    public boolean hasMH_fps_bitrate_ratio() { return mMH_fps_bitrate_ratioSet; }
    private float mTransition_bitrate_ratio = 0f;
    private boolean mTransition_bitrate_ratioSet;
    public float getTransition_bitrate_ratio() { return mTransition_bitrate_ratio; }
    public void setTransition_bitrate_ratio(float v) { mTransition_bitrate_ratio = v; mTransition_bitrate_ratioSet = true; }
    public boolean hasTransition_bitrate_ratio() { return mTransition_bitrate_ratioSet; }
    private float mM2K_bitrate_ratio = 0f;
    private boolean mM2K_bitrate_ratioSet;
    public float getM2K_bitrate_ratio() { return mM2K_bitrate_ratio; }
    public void setM2K_bitrate_ratio(float v) { mM2K_bitrate_ratio = v; mM2K_bitrate_ratioSet = true; }
    public boolean hasM2K_bitrate_ratio() { return mM2K_bitrate_ratioSet; }
    private float mM4K_bitrate_ratio = 0f;
    private boolean mM4K_bitrate_ratioSet;
    public float getM4K_bitrate_ratio() { return mM4K_bitrate_ratio; }
    public void setM4K_bitrate_ratio(float v) { mM4K_bitrate_ratio = v; mM4K_bitrate_ratioSet = true; }
    public boolean hasM4K_bitrate_ratio() { return mM4K_bitrate_ratioSet; }
    public NLEVideoEncodeSettings() {}
    private String mExternalSettingsJsonStr = "";
    public String getExternalSettingsJsonStr() { return mExternalSettingsJsonStr; }
    public void setExternalSettingsJsonStr(String v) { mExternalSettingsJsonStr = v; }
}
