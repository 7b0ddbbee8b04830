// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEStyStickerAnim): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEStyStickerAnim extends NLENode {
    private boolean mEnable = true;
    private boolean mEnableSet;
    public boolean getEnable() { return mEnable; }
    public void setEnable(boolean v) { mEnable = v; mEnableSet = true; }
    public boolean hasEnable() { return mEnableSet; }
    private NLEResourceNode mInAnim;
    private boolean mInAnimSet;
    public NLEResourceNode getInAnim() { return mInAnim; }
    public void setInAnim(NLEResourceNode v) { mInAnim = v; mInAnimSet = true; }
    public boolean hasInAnim() { return mInAnimSet; }
    private NLEResourceNode mOutAnim;
    private boolean mOutAnimSet;
    public NLEResourceNode getOutAnim() { return mOutAnim; }
    public void setOutAnim(NLEResourceNode v) { mOutAnim = v; mOutAnimSet = true; }
    public boolean hasOutAnim() { return mOutAnimSet; }
    private int mInDuration = 0;
    private boolean mInDurationSet;
    public int getInDuration() { return mInDuration; }
    public void setInDuration(int v) { mInDuration = v; mInDurationSet = true; }
    public boolean hasInDuration() { return mInDurationSet; }
    private int mOutDuration = 0;
    private boolean mOutDurationSet;
    public int getOutDuration() { return mOutDuration; }
    public void setOutDuration(int v) { mOutDuration = v; mOutDurationSet = true; }
    public boolean hasOutDuration() { return mOutDurationSet; }
    private boolean mLoop = false;
    private boolean mLoopSet;
    public boolean getLoop() { return mLoop; }
    public void setLoop(boolean v) { mLoop = v; mLoopSet = true; }
    public boolean hasLoop() { return mLoopSet; }
}
