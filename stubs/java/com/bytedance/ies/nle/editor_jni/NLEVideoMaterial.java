// Stand-in for the ByteDance NLE template (cutsame) materials (com.bytedance.ies.nle.editor_jni.NLEVideoMaterial): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEVideoMaterial {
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
    private String mType = "";
    private boolean mTypeSet;
    public String getType() { return mType; }
    public void setType(String v) { mType = v; mTypeSet = true; }
    public boolean hasType() { return mTypeSet; }
    private float mCropXLeft = 0f;
    private boolean mCropXLeftSet;
    public float getCropXLeft() { return mCropXLeft; }
    public void setCropXLeft(float v) { mCropXLeft = v; mCropXLeftSet = true; }
    public boolean hasCropXLeft() { return mCropXLeftSet; }
    private float mCropXRight = 1f;
    private boolean mCropXRightSet;
    public float getCropXRight() { return mCropXRight; }
    public void setCropXRight(float v) { mCropXRight = v; mCropXRightSet = true; }
    public boolean hasCropXRight() { return mCropXRightSet; }
    private float mCropYUpper = 0f;
    private boolean mCropYUpperSet;
    public float getCropYUpper() { return mCropYUpper; }
    public void setCropYUpper(float v) { mCropYUpper = v; mCropYUpperSet = true; }
    public boolean hasCropYUpper() { return mCropYUpperSet; }
    private float mCropYLower = 1f;
    private boolean mCropYLowerSet;
    public float getCropYLower() { return mCropYLower; }
    public void setCropYLower(float v) { mCropYLower = v; mCropYLowerSet = true; }
    public boolean hasCropYLower() { return mCropYLowerSet; }
    public NLEVideoMaterial() {}
}
