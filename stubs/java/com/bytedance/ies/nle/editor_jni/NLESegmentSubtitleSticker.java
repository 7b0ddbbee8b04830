// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentSubtitleSticker): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentSubtitleSticker extends NLESegmentInfoSticker {
    private NLEStyText mStyle;
    private boolean mStyleSet;
    public NLEStyText getStyle() { return mStyle; }
    public void setStyle(NLEStyText v) { mStyle = v; mStyleSet = true; }
    public boolean hasStyle() { return mStyleSet; }
    private NLEResourceNode mSRTFile;
    private boolean mSRTFileSet;
    public NLEResourceNode getSRTFile() { return mSRTFile; }
    public void setSRTFile(NLEResourceNode v) { mSRTFile = v; mSRTFileSet = true; }
    public boolean hasSRTFile() { return mSRTFileSet; }
    private String mConnectedAudioSlotUUID = "";
    private boolean mConnectedAudioSlotUUIDSet;
    public String getConnectedAudioSlotUUID() { return mConnectedAudioSlotUUID; }
    public void setConnectedAudioSlotUUID(String v) { mConnectedAudioSlotUUID = v; mConnectedAudioSlotUUIDSet = true; }
    public boolean hasConnectedAudioSlotUUID() { return mConnectedAudioSlotUUIDSet; }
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
    public static NLESegmentSubtitleSticker dynamicCast(NLENode n) { return n instanceof NLESegmentSubtitleSticker ? (NLESegmentSubtitleSticker) n : null; }
}
