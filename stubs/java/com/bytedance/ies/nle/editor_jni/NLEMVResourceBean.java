// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEMVResourceBean): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


/**
 * Holds one MV resource: its trim and sequence points, content, type, ids, track and clip indexes,
 * and loop and mute flags. Every field starts at zero, an empty string or false. Its has-flag
 * reports only whether the setter was called, not whether the value differs from that default, so
 * setting 0 still makes it true.
 */
public class NLEMVResourceBean {
    private long mTrimIn = 0;
    private boolean mTrimInSet;
    public long getTrimIn() { return mTrimIn; }
    public void setTrimIn(long v) { mTrimIn = v; mTrimInSet = true; }
    public boolean hasTrimIn() { return mTrimInSet; }
    private long mTrimOut = 0;
    private boolean mTrimOutSet;
    public long getTrimOut() { return mTrimOut; }
    public void setTrimOut(long v) { mTrimOut = v; mTrimOutSet = true; }
    public boolean hasTrimOut() { return mTrimOutSet; }
    private long mSeqIn = 0;
    private boolean mSeqInSet;
    public long getSeqIn() { return mSeqIn; }
    public void setSeqIn(long v) { mSeqIn = v; mSeqInSet = true; }
    public boolean hasSeqIn() { return mSeqInSet; }
    private long mSeqOut = 0;
    private boolean mSeqOutSet;
    public long getSeqOut() { return mSeqOut; }
    public void setSeqOut(long v) { mSeqOut = v; mSeqOutSet = true; }
    public boolean hasSeqOut() { return mSeqOutSet; }
    private String mContent = "";
    private boolean mContentSet;
    public String getContent() { return mContent; }
    public void setContent(String v) { mContent = v; mContentSet = true; }
    public boolean hasContent() { return mContentSet; }
    private String mType = "";
    private boolean mTypeSet;
    public String getType() { return mType; }
    public void setType(String v) { mType = v; mTypeSet = true; }
    public boolean hasType() { return mTypeSet; }
    private int mRid = 0;
    private boolean mRidSet;
    public int getRid() { return mRid; }
    public void setRid(int v) { mRid = v; mRidSet = true; }
    public boolean hasRid() { return mRidSet; }
    private int mTrackIndex = 0;
    private boolean mTrackIndexSet;
    public int getTrackIndex() { return mTrackIndex; }
    public void setTrackIndex(int v) { mTrackIndex = v; mTrackIndexSet = true; }
    public boolean hasTrackIndex() { return mTrackIndexSet; }
    private int mClipIndex = 0;
    private boolean mClipIndexSet;
    public int getClipIndex() { return mClipIndex; }
    public void setClipIndex(int v) { mClipIndex = v; mClipIndexSet = true; }
    public boolean hasClipIndex() { return mClipIndexSet; }
    private boolean mIsLoop = false;
    private boolean mIsLoopSet;
    public boolean getIsLoop() { return mIsLoop; }
    public void setIsLoop(boolean v) { mIsLoop = v; mIsLoopSet = true; }
    public boolean hasIsLoop() { return mIsLoopSet; }
    private boolean mIsMute = false;
    private boolean mIsMuteSet;
    public boolean getIsMute() { return mIsMute; }
    public void setIsMute(boolean v) { mIsMute = v; mIsMuteSet = true; }
    public boolean hasIsMute() { return mIsMuteSet; }
    public NLEMVResourceBean() {}
}
