// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEResourceNode): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEResourceNode extends NLENode {
    private String mResourceFile = "";
    private boolean mResourceFileSet;
    public String getResourceFile() { return mResourceFile; }
    public void setResourceFile(String v) { mResourceFile = v; mResourceFileSet = true; }
    public boolean hasResourceFile() { return mResourceFileSet; }
    private String mResourceId = "";
    private boolean mResourceIdSet;
    public String getResourceId() { return mResourceId; }
    public void setResourceId(String v) { mResourceId = v; mResourceIdSet = true; }
    public boolean hasResourceId() { return mResourceIdSet; }
    private NLEResType mResourceType = NLEResType.NONE;
    private boolean mResourceTypeSet;
    public NLEResType getResourceType() { return mResourceType; }
    public void setResourceType(NLEResType v) { mResourceType = v; mResourceTypeSet = true; }
    public boolean hasResourceType() { return mResourceTypeSet; }
    private NLEResTag mResourceTag = NLEResTag.NORMAL;
    private boolean mResourceTagSet;
    public NLEResTag getResourceTag() { return mResourceTag; }
    public void setResourceTag(NLEResTag v) { mResourceTag = v; mResourceTagSet = true; }
    public boolean hasResourceTag() { return mResourceTagSet; }
    private long mDuration = 0;
    private boolean mDurationSet;
    public long getDuration() { return mDuration; }
    public void setDuration(long v) { mDuration = v; mDurationSet = true; }
    public boolean hasDuration() { return mDurationSet; }
    private long mHeight = 0;
    private boolean mHeightSet;
    public long getHeight() { return mHeight; }
    public void setHeight(long v) { mHeight = v; mHeightSet = true; }
    public boolean hasHeight() { return mHeightSet; }
    private long mWidth = 0;
    private boolean mWidthSet;
    public long getWidth() { return mWidth; }
    public void setWidth(long v) { mWidth = v; mWidthSet = true; }
    public boolean hasWidth() { return mWidthSet; }
    public NLEResourceNode() {}
    protected NLEResourceNode(long cPtr, boolean cMemoryOwn) { super(cPtr, cMemoryOwn); }
    public static NLEResourceNode dynamicCast(NLENode n) { return n instanceof NLEResourceNode ? (NLEResourceNode) n : null; }
}
