// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentImageSticker): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentImageSticker extends NLESegmentSticker {
    private NLEResourceNode mImageFile;
    private boolean mImageFileSet;
    public NLEResourceNode getImageFile() { return mImageFile; }
    public void setImageFile(NLEResourceNode v) { mImageFile = v; mImageFileSet = true; }
    public boolean hasImageFile() { return mImageFileSet; }
    public NLEResourceNode getResource() { return mImageFile; }
    public static NLESegmentImageSticker dynamicCast(NLENode n) { return n instanceof NLESegmentImageSticker ? (NLESegmentImageSticker) n : null; }
}
