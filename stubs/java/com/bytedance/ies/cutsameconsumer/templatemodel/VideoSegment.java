// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel.VideoSegment): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.cutsameconsumer.templatemodel;

import java.util.*;

public class VideoSegment {
    private String mMaterialId = "";
    private boolean mMaterialIdSet;
    public String getMaterialId() { return mMaterialId; }
    public void setMaterialId(String v) { mMaterialId = v; mMaterialIdSet = true; }
    public boolean hasMaterialId() { return mMaterialIdSet; }
    private String mPath = "";
    private boolean mPathSet;
    public String getPath() { return mPath; }
    public void setPath(String v) { mPath = v; mPathSet = true; }
    public boolean hasPath() { return mPathSet; }
    private long mSourceStartTime = 0;
    private boolean mSourceStartTimeSet;
    public long getSourceStartTime() { return mSourceStartTime; }
    public void setSourceStartTime(long v) { mSourceStartTime = v; mSourceStartTimeSet = true; }
    public boolean hasSourceStartTime() { return mSourceStartTimeSet; }
    private long mTargetStartTime = 0;
    private boolean mTargetStartTimeSet;
    public long getTargetStartTime() { return mTargetStartTime; }
    public void setTargetStartTime(long v) { mTargetStartTime = v; mTargetStartTimeSet = true; }
    public boolean hasTargetStartTime() { return mTargetStartTimeSet; }
    private long mDuration = 0;
    private boolean mDurationSet;
    public long getDuration() { return mDuration; }
    public void setDuration(long v) { mDuration = v; mDurationSet = true; }
    public boolean hasDuration() { return mDurationSet; }
    private boolean mIsMutable = false;
    private boolean mIsMutableSet;
    public boolean getIsMutable() { return mIsMutable; }
    public void setIsMutable(boolean v) { mIsMutable = v; mIsMutableSet = true; }
    public boolean hasIsMutable() { return mIsMutableSet; }
    private boolean mIsReverse = false;
    private boolean mIsReverseSet;
    public boolean getIsReverse() { return mIsReverse; }
    public void setIsReverse(boolean v) { mIsReverse = v; mIsReverseSet = true; }
    public boolean hasIsReverse() { return mIsReverseSet; }
    private boolean mIsSubVideo = false;
    private boolean mIsSubVideoSet;
    public boolean getIsSubVideo() { return mIsSubVideo; }
    public void setIsSubVideo(boolean v) { mIsSubVideo = v; mIsSubVideoSet = true; }
    public boolean hasIsSubVideo() { return mIsSubVideoSet; }
    private int mCartoonType = 0;
    private boolean mCartoonTypeSet;
    public int getCartoonType() { return mCartoonType; }
    public void setCartoonType(int v) { mCartoonType = v; mCartoonTypeSet = true; }
    public boolean hasCartoonType() { return mCartoonTypeSet; }
    private String mGameplayAlgorithm = "";
    private boolean mGameplayAlgorithmSet;
    public String getGameplayAlgorithm() { return mGameplayAlgorithm; }
    public void setGameplayAlgorithm(String v) { mGameplayAlgorithm = v; mGameplayAlgorithmSet = true; }
    public boolean hasGameplayAlgorithm() { return mGameplayAlgorithmSet; }
    private String mAlignMode = "";
    private boolean mAlignModeSet;
    public String getAlignMode() { return mAlignMode; }
    public void setAlignMode(String v) { mAlignMode = v; mAlignModeSet = true; }
    public boolean hasAlignMode() { return mAlignModeSet; }
    private long mWidth = 0;
    private boolean mWidthSet;
    public long getWidth() { return mWidth; }
    public void setWidth(long v) { mWidth = v; mWidthSet = true; }
    public boolean hasWidth() { return mWidthSet; }
    private long mHeight = 0;
    private boolean mHeightSet;
    public long getHeight() { return mHeight; }
    public void setHeight(long v) { mHeight = v; mHeightSet = true; }
    public boolean hasHeight() { return mHeightSet; }
    private double mCropScale = 1;
    private boolean mCropScaleSet;
    public double getCropScale() { return mCropScale; }
    public void setCropScale(double v) { mCropScale = v; mCropScaleSet = true; }
    public boolean hasCropScale() { return mCropScaleSet; }
    private String mType = "";
    private boolean mTypeSet;
    public String getType() { return mType; }
    public void setType(String v) { mType = v; mTypeSet = true; }
    public boolean hasType() { return mTypeSet; }
    private Crop mCrop = new Crop();
    private boolean mCropSet;
    public Crop getCrop() { return mCrop; }
    public void setCrop(Crop v) { mCrop = v; mCropSet = true; }
    public boolean hasCrop() { return mCropSet; }
    private Clip mClip = new Clip();
    private boolean mClipSet;
    public Clip getClip() { return mClip; }
    public void setClip(Clip v) { mClip = v; mClipSet = true; }
    public boolean hasClip() { return mClipSet; }
    public VideoSegment() {}
    public static VideoSegment[] listFromJson(String json) { return new com.google.gson.Gson().fromJson(json, VideoSegment[].class); }
}
