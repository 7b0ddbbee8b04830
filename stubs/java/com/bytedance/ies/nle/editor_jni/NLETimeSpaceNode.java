// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLETimeSpaceNode): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLETimeSpaceNode extends NLENode {
    private long mStartTime = 0;
    private boolean mStartTimeSet;
    public long getStartTime() { return mStartTime; }
    public void setStartTime(long v) { mStartTime = v; mStartTimeSet = true; }
    public boolean hasStartTime() { return mStartTimeSet; }
    private long mEndTime = 0;
    private boolean mEndTimeSet;
    public long getEndTime() { return mEndTime; }
    public void setEndTime(long v) { mEndTime = v; mEndTimeSet = true; }
    public boolean hasEndTime() { return mEndTimeSet; }
    private int mLayer = 0;
    private boolean mLayerSet;
    public int getLayer() { return mLayer; }
    public void setLayer(int v) { mLayer = v; mLayerSet = true; }
    public boolean hasLayer() { return mLayerSet; }
    private int mTransformZ = 0;
    private boolean mTransformZSet;
    public int getTransformZ() { return mTransformZ; }
    public void setTransformZ(int v) { mTransformZ = v; mTransformZSet = true; }
    public boolean hasTransformZ() { return mTransformZSet; }
    public long getDuration() { return mEndTime - mStartTime; }
    public void setDuration(long d) { setEndTime(mStartTime + d); }
    public long getMeasuredStartTime() { return mStartTime; }
    public long getMeasuredEndTime() { return mEndTime; }
    public static NLETimeSpaceNode dynamicCast(NLENode n) { return n instanceof NLETimeSpaceNode ? (NLETimeSpaceNode) n : null; }
}
