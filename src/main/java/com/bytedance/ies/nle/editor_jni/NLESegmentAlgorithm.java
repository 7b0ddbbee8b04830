/*
 * Wraps a native algorithm segment as a subclass of NLESegment. Nodes from elsewhere are turned
 * into this type by dynamicCast, and the resource and video-file nodes are read and set through
 * native calls. Ownership is split: the base is always built as owner of the upcast address, while
 * swigCMemOwnDerived tracks the caller's choice for the derived address.
 */
package com.bytedance.ies.nle.editor_jni;

public class NLESegmentAlgorithm extends NLESegment {
  private transient long swigCPtr;
  /**
   * Separate from the base's flag because the base is always constructed as owner.
   */
  private transient boolean swigCMemOwnDerived;

  protected NLESegmentAlgorithm(long cPtr, boolean cMemoryOwn) {
    // The base receives true whatever cMemoryOwn is, so only swigCMemOwnDerived reflects the
    // argument.
    super(NLEEditorJniJNI.NLESegmentAlgorithm_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null nodePtr is sent as address 0, and a native result of 0 gives null.
   */
  public static NLESegmentAlgorithm dynamicCast(NLENode nodePtr) {
    long cPtr = NLEEditorJniJNI.NLESegmentAlgorithm_dynamicCast(NLENode.getCPtr(nodePtr), nodePtr);
    return (cPtr == 0) ? null : new NLESegmentAlgorithm(cPtr, true);
  }

  protected static long getCPtr(NLESegmentAlgorithm obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static String getStaticClassName() {
    return NLEEditorJniJNI.NLESegmentAlgorithm_getStaticClassName();
  }

  public static void registerCreateFunc() {
    NLEEditorJniJNI.NLESegmentAlgorithm_registerCreateFunc();
  }

  public void __key_function_() {
    NLEEditorJniJNI.NLESegmentAlgorithm___key_function_(swigCPtr, this);
  }

  /**
   * Frees the derived object only if swigCMemOwnDerived is set, then always calls super.delete,
   * which acts on the base's own flag.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        NLEEditorJniJNI.delete_NLESegmentAlgorithm(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getClassName() {
    return NLEEditorJniJNI.NLESegmentAlgorithm_getClassName(swigCPtr, this);
  }

  public NLEResourceNode getResource() {
    long cPtr = NLEEditorJniJNI.NLESegmentAlgorithm_getResource(swigCPtr, this);
    // Null when native code yields 0; otherwise the wrapper is marked as owner.
    return (cPtr == 0) ? null : new NLEResourceNode(cPtr, true);
  }

  public NLEResourceNode getVideoFile() {
    long cPtr = NLEEditorJniJNI.NLESegmentAlgorithm_getVideoFile(swigCPtr, this);
    return (cPtr == 0) ? null : new NLEResourceNode(cPtr, true);
  }

  public void setVideoFile(NLEResourceNode videoImpl) {
    // A null videoImpl is sent as address 0.
    NLEEditorJniJNI.NLESegmentAlgorithm_setVideoFile(swigCPtr, this, NLEResourceNode.getCPtr(videoImpl), videoImpl);
  }

  /**
   * Sets both flags so the derived and base deletes agree on ownership.
   */
  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwnDerived = own;
    super.swigSetCMemOwn(own);
  }

  /**
   * Returns a plain owned NLENode, or null on 0; dynamicCast gives back this type.
   */
  public NLENode clone() {
    long cPtr = NLEEditorJniJNI.NLESegmentAlgorithm_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new NLENode(cPtr, true);
  }

  public NLESegmentAlgorithm() {
    this(NLEEditorJniJNI.new_NLESegmentAlgorithm(), true);
  }

}
