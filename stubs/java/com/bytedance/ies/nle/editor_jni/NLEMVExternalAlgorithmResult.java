// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEMVExternalAlgorithmResult): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


/**
 * Holds an external algorithm result: a photo node, a mask node, a name and a type. The node
 * fields start null, and each has-flag is set by its setter even when it is given null.
 */
public class NLEMVExternalAlgorithmResult extends NLENode {
    private NLEResourceNode mPhoto;
    private boolean mPhotoSet;
    public NLEResourceNode getPhoto() { return mPhoto; }
    public void setPhoto(NLEResourceNode v) { mPhoto = v; mPhotoSet = true; }
    public boolean hasPhoto() { return mPhotoSet; }
    private NLEResourceNode mMask;
    private boolean mMaskSet;
    public NLEResourceNode getMask() { return mMask; }
    public void setMask(NLEResourceNode v) { mMask = v; mMaskSet = true; }
    public boolean hasMask() { return mMaskSet; }
    private String mAlgorithmName = "";
    private boolean mAlgorithmNameSet;
    public String getAlgorithmName() { return mAlgorithmName; }
    public void setAlgorithmName(String v) { mAlgorithmName = v; mAlgorithmNameSet = true; }
    public boolean hasAlgorithmName() { return mAlgorithmNameSet; }
    private int mResultInType = 0;
    private boolean mResultInTypeSet;
    public int getResultInType() { return mResultInType; }
    public void setResultInType(int v) { mResultInType = v; mResultInTypeSet = true; }
    public boolean hasResultInType() { return mResultInTypeSet; }
}
