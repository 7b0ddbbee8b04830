// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentAudio): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentAudio extends NLESegment {
    private NLEResourceAV mAVFile;
    private boolean mAVFileSet;
    public NLEResourceAV getAVFile() { return mAVFile; }
    public void setAVFile(NLEResourceAV v) { mAVFile = v; mAVFileSet = true; }
    public boolean hasAVFile() { return mAVFileSet; }
    private long mTimeClipStart = 0;
    private boolean mTimeClipStartSet;
    public long getTimeClipStart() { return mTimeClipStart; }
    public void setTimeClipStart(long v) { mTimeClipStart = v; mTimeClipStartSet = true; }
    public boolean hasTimeClipStart() { return mTimeClipStartSet; }
    private long mTimeClipEnd = 0;
    private boolean mTimeClipEndSet;
    public long getTimeClipEnd() { return mTimeClipEnd; }
    public void setTimeClipEnd(long v) { mTimeClipEnd = v; mTimeClipEndSet = true; }
    public boolean hasTimeClipEnd() { return mTimeClipEndSet; }
    private float mVolume = 1f;
    private boolean mVolumeSet;
    public float getVolume() { return mVolume; }
    public void setVolume(float v) { mVolume = v; mVolumeSet = true; }
    public boolean hasVolume() { return mVolumeSet; }
    private long mFadeInLength = 0;
    private boolean mFadeInLengthSet;
    public long getFadeInLength() { return mFadeInLength; }
    public void setFadeInLength(long v) { mFadeInLength = v; mFadeInLengthSet = true; }
    public boolean hasFadeInLength() { return mFadeInLengthSet; }
    private long mFadeOutLength = 0;
    private boolean mFadeOutLengthSet;
    public long getFadeOutLength() { return mFadeOutLength; }
    public void setFadeOutLength(long v) { mFadeOutLength = v; mFadeOutLengthSet = true; }
    public boolean hasFadeOutLength() { return mFadeOutLengthSet; }
    private int mRepeatCount = 0;
    private boolean mRepeatCountSet;
    public int getRepeatCount() { return mRepeatCount; }
    public void setRepeatCount(int v) { mRepeatCount = v; mRepeatCountSet = true; }
    public boolean hasRepeatCount() { return mRepeatCountSet; }
    private boolean mRewind = false;
    private boolean mRewindSet;
    public boolean getRewind() { return mRewind; }
    public void setRewind(boolean v) { mRewind = v; mRewindSet = true; }
    public boolean hasRewind() { return mRewindSet; }
    private boolean mKeepTone = false;
    private boolean mKeepToneSet;
    public boolean getKeepTone() { return mKeepTone; }
    public void setKeepTone(boolean v) { mKeepTone = v; mKeepToneSet = true; }
    public boolean hasKeepTone() { return mKeepToneSet; }
    private float mAbsSpeed = 1f;
    private boolean mAbsSpeedSet;
    public float getAbsSpeed() { return mAbsSpeed; }
    public void setAbsSpeed(float v) { mAbsSpeed = v; mAbsSpeedSet = true; }
    public boolean hasAbsSpeed() { return mAbsSpeedSet; }
    private float mSpeed = 1f;
    private boolean mSpeedSet;
    public float getSpeed() { return mSpeed; }
    public void setSpeed(float v) { mSpeed = v; mSpeedSet = true; }
    public boolean hasSpeed() { return mSpeedSet; }
    private NLESegmentAudioChanger mChanger;
    private boolean mChangerSet;
    public NLESegmentAudioChanger getChanger() { return mChanger; }
    public void setChanger(NLESegmentAudioChanger v) { mChanger = v; mChangerSet = true; }
    public boolean hasChanger() { return mChangerSet; }
    private VecNLEPointSPtr mCurveSpeedPoints = new VecNLEPointSPtr();
    private boolean mCurveSpeedPointsSet;
    public VecNLEPointSPtr getCurveSpeedPoints() { return mCurveSpeedPoints; }
    public void setCurveSpeedPoints(VecNLEPointSPtr v) { mCurveSpeedPoints = v; mCurveSpeedPointsSet = true; }
    public boolean hasCurveSpeedPoints() { return mCurveSpeedPointsSet; }
    private VecNLEPointSPtr mSeqCurveSpeedPoints = new VecNLEPointSPtr();
    private boolean mSeqCurveSpeedPointsSet;
    public VecNLEPointSPtr getSeqCurveSpeedPoints() { return mSeqCurveSpeedPoints; }
    public void setSeqCurveSpeedPoints(VecNLEPointSPtr v) { mSeqCurveSpeedPoints = v; mSeqCurveSpeedPointsSet = true; }
    public boolean hasSeqCurveSpeedPoints() { return mSeqCurveSpeedPointsSet; }
    private VecNLEPointSPtr mSegCurveSpeedPoints = new VecNLEPointSPtr();
    private boolean mSegCurveSpeedPointsSet;
    public VecNLEPointSPtr getSegCurveSpeedPoints() { return mSegCurveSpeedPoints; }
    public void setSegCurveSpeedPoints(VecNLEPointSPtr v) { mSegCurveSpeedPoints = v; mSegCurveSpeedPointsSet = true; }
    public boolean hasSegCurveSpeedPoints() { return mSegCurveSpeedPointsSet; }
    private float mCurveAveSpeed = 1f;
    private boolean mCurveAveSpeedSet;
    public float getCurveAveSpeed() { return mCurveAveSpeed; }
    public void setCurveAveSpeed(float v) { mCurveAveSpeed = v; mCurveAveSpeedSet = true; }
    public boolean hasCurveAveSpeed() { return mCurveAveSpeedSet; }
    public NLEResourceNode getResource() { return getAVFile(); }
    public long getDuration() { return (long) ((mTimeClipEnd - mTimeClipStart) / (mAbsSpeed == 0 ? 1f : mAbsSpeed)); }
    public String changerToEffectJson() { return mChanger == null ? "" : mChanger.toEffectJson(); }
    public static NLESegmentAudio dynamicCast(NLENode n) { return n instanceof NLESegmentAudio ? (NLESegmentAudio) n : null; }
}
