// Stand-in for the ByteDance cutsame UI items (com.ss.android.ugc.cut_ui.TextItem): not served by any registry; keeps the data the app gives it.
package com.ss.android.ugc.cut_ui;


public class TextItem {
    private long mDuration = 0;
    private boolean mDurationSet;
    public long getDuration() { return mDuration; }
    public void setDuration(long v) { mDuration = v; mDurationSet = true; }
    public boolean hasDuration() { return mDurationSet; }
    private boolean mMutable = false;
    private boolean mMutableSet;
    public boolean getMutable() { return mMutable; }
    public void setMutable(boolean v) { mMutable = v; mMutableSet = true; }
    public boolean hasMutable() { return mMutableSet; }
    private String mMaterialId = "";
    private boolean mMaterialIdSet;
    public String getMaterialId() { return mMaterialId; }
    public void setMaterialId(String v) { mMaterialId = v; mMaterialIdSet = true; }
    public boolean hasMaterialId() { return mMaterialIdSet; }
    private double mRotation = 0;
    private boolean mRotationSet;
    public double getRotation() { return mRotation; }
    public void setRotation(double v) { mRotation = v; mRotationSet = true; }
    public boolean hasRotation() { return mRotationSet; }
    private long mTargetStartTime = 0;
    private boolean mTargetStartTimeSet;
    public long getTargetStartTime() { return mTargetStartTime; }
    public void setTargetStartTime(long v) { mTargetStartTime = v; mTargetStartTimeSet = true; }
    public boolean hasTargetStartTime() { return mTargetStartTimeSet; }
    private String mText = "";
    private boolean mTextSet;
    public String getText() { return mText; }
    public void setText(String v) { mText = v; mTextSet = true; }
    public boolean hasText() { return mTextSet; }
    public TextItem() {}
    public TextItem(long duration, boolean isMutable, String materialId, double rotation, long targetStartTime, String text) { setDuration(duration); setMutable(isMutable); setMaterialId(materialId); setRotation(rotation); setTargetStartTime(targetStartTime); setText(text); }
}
