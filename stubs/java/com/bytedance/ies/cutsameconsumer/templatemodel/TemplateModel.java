// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel.TemplateModel): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.cutsameconsumer.templatemodel;

import java.util.*;

public class TemplateModel {
    private CanvasConfig mCanvasConfig = new CanvasConfig();
    private boolean mCanvasConfigSet;
    public CanvasConfig getCanvasConfig() { return mCanvasConfig; }
    public void setCanvasConfig(CanvasConfig v) { mCanvasConfig = v; mCanvasConfigSet = true; }
    public boolean hasCanvasConfig() { return mCanvasConfigSet; }
    private List<VideoSegment> mVideoSegments = new ArrayList<>();
    private boolean mVideoSegmentsSet;
    public List<VideoSegment> getVideoSegments() { return mVideoSegments; }
    public void setVideoSegments(List<VideoSegment> v) { mVideoSegments = v; mVideoSegmentsSet = true; }
    public boolean hasVideoSegments() { return mVideoSegmentsSet; }
    private List<TextSegment> mTextSegments = new ArrayList<>();
    private boolean mTextSegmentsSet;
    public List<TextSegment> getTextSegments() { return mTextSegments; }
    public void setTextSegments(List<TextSegment> v) { mTextSegments = v; mTextSegmentsSet = true; }
    public boolean hasTextSegments() { return mTextSegmentsSet; }
    private List<Object> mTracks = new ArrayList<>();
    private boolean mTracksSet;
    public List<Object> getTracks() { return mTracks; }
    public void setTracks(List<Object> v) { mTracks = v; mTracksSet = true; }
    public boolean hasTracks() { return mTracksSet; }
    private String mId = "";
    private boolean mIdSet;
    public String getId() { return mId; }
    public void setId(String v) { mId = v; mIdSet = true; }
    public boolean hasId() { return mIdSet; }
    private long mDuration = 0;
    private boolean mDurationSet;
    public long getDuration() { return mDuration; }
    public void setDuration(long v) { mDuration = v; mDurationSet = true; }
    public boolean hasDuration() { return mDurationSet; }
    public TemplateModel() {}
}
