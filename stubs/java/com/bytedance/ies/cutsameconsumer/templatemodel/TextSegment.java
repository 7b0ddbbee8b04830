// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel.TextSegment): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.cutsameconsumer.templatemodel;

import java.util.*;

public class TextSegment {
    private String mMaterialId = "";
    private boolean mMaterialIdSet;
    public String getMaterialId() { return mMaterialId; }
    public void setMaterialId(String v) { mMaterialId = v; mMaterialIdSet = true; }
    public boolean hasMaterialId() { return mMaterialIdSet; }
    private String mText = "";
    private boolean mTextSet;
    public String getText() { return mText; }
    public void setText(String v) { mText = v; mTextSet = true; }
    public boolean hasText() { return mTextSet; }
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
    private double mRotation = 0;
    private boolean mRotationSet;
    public double getRotation() { return mRotation; }
    public void setRotation(double v) { mRotation = v; mRotationSet = true; }
    public boolean hasRotation() { return mRotationSet; }
    public TextSegment() {}
    public static TextSegment[] listFromJson(String json) { return new com.google.gson.Gson().fromJson(json, TextSegment[].class); }
}
