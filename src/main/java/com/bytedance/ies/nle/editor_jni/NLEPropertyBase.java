/*
 * Base wrapper for native properties, holding the address and an ownership flag that subclasses
 * read and clear. getName and getApiFeature fetch those two fields from native code on each call.
 */
package com.bytedance.ies.nle.editor_jni;

public class NLEPropertyBase {
  private transient long swigCPtr;
  /**
   * Protected so subclasses can clear it before calling super.delete, which then skips the base
   * free.
   */
  protected transient boolean swigCMemOwn;

  protected NLEPropertyBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NLEPropertyBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEEditorJniJNI.delete_NLEPropertyBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getApiFeature() {
    // Reads the field from native code on every call and caches nothing on the Java side.
    return NLEEditorJniJNI.NLEPropertyBase_apiFeature_get(swigCPtr, this);
  }

  public String getName() {
    return NLEEditorJniJNI.NLEPropertyBase_name_get(swigCPtr, this);
  }

  public NLEPropertyBase(String name, String apiFeature) {
    this(NLEEditorJniJNI.new_NLEPropertyBase(name, apiFeature), true);
  }

}
