// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel.TailSegment): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.cutsameconsumer.templatemodel;


public class TailSegment {
    private String mMaterialId = "";
    private boolean mMaterialIdSet;
    public String getMaterialId() { return mMaterialId; }
    public void setMaterialId(String v) { mMaterialId = v; mMaterialIdSet = true; }
    public boolean hasMaterialId() { return mMaterialIdSet; }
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
    private String mText = "";
    private boolean mTextSet;
    public String getText() { return mText; }
    public void setText(String v) { mText = v; mTextSet = true; }
    public boolean hasText() { return mTextSet; }
    public TailSegment() {}
    /** Fills this segment from the engine's JSON. */
    public void fromJson(String json) { TailSegment t = new com.google.gson.Gson().fromJson(json, TailSegment.class); if (t != null) { setMaterialId(t.getMaterialId()); setTargetStartTime(t.getTargetStartTime()); setDuration(t.getDuration()); setText(t.getText()); } }
}
