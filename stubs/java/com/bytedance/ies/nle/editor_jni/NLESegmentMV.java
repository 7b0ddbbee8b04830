// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentMV): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentMV extends NLESegment {
    private NLEResourceNode mSourceFile;
    private boolean mSourceFileSet;
    public NLEResourceNode getSourceFile() { return mSourceFile; }
    public void setSourceFile(NLEResourceNode v) { mSourceFile = v; mSourceFileSet = true; }
    public boolean hasSourceFile() { return mSourceFileSet; }
    private NLESegmentMVResultInType mSourceFileType = NLESegmentMVResultInType.TYPE_VIDEO;
    private boolean mSourceFileTypeSet;
    public NLESegmentMVResultInType getSourceFileType() { return mSourceFileType; }
    public void setSourceFileType(NLESegmentMVResultInType v) { mSourceFileType = v; mSourceFileTypeSet = true; }
    public boolean hasSourceFileType() { return mSourceFileTypeSet; }
    private float mVolume = 1f;
    private boolean mVolumeSet;
    public float getVolume() { return mVolume; }
    public void setVolume(float v) { mVolume = v; mVolumeSet = true; }
    public boolean hasVolume() { return mVolumeSet; }
    private long mWidth;
    public long getWidth() { return mWidth; }
    public void setWidth(long v) { mWidth = v; }
    private long mHeight;
    public long getHeight() { return mHeight; }
    public void setHeight(long v) { mHeight = v; }
    private NLEResourceNode mResource;
    @Override public NLEResourceNode getResource() { return mResource; }
    public void setResource(NLEResourceNode v) { mResource = v; }
    /** The MV template's own file (its resource node's path), or null without one. */
    public String getResourceFile() { NLEResourceNode r = getResource(); return r != null ? r.getResourceFile() : null; }
    public static NLESegmentMV dynamicCast(NLENode n) { return n instanceof NLESegmentMV ? (NLESegmentMV) n : null; }
}
