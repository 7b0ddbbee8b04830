/*
 * Wraps a native object property on top of NLEPropertyBase. The base holds the upcast address,
 * this class keeps the original, and ownership is the single flag inherited from the base.
 */
package com.bytedance.ies.nle.editor_jni;

public class NLEObjectProperty extends NLEPropertyBase {
  private transient long swigCPtr;

  protected NLEObjectProperty(long cPtr, boolean cMemoryOwn) {
    super(NLEEditorJniJNI.NLEObjectProperty_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NLEObjectProperty obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clearing the shared flag here makes super.delete skip its own free, so the native object is
   * released exactly once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEEditorJniJNI.delete_NLEObjectProperty(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  public NLEObjectProperty(String name, String apiFeature) {
    this(NLEEditorJniJNI.new_NLEObjectProperty(name, apiFeature), true);
  }

}
