/*
 * Wraps a native object-list property as a subclass of NLEPropertyBase. The base gets the upcast
 * address, this class keeps the original one, and both use the base's swigCMemOwn flag.
 */
package com.bytedance.ies.nle.editor_jni;

public class NLEObjectListProperty extends NLEPropertyBase {
  private transient long swigCPtr;

  protected NLEObjectListProperty(long cPtr, boolean cMemoryOwn) {
    super(NLEEditorJniJNI.NLEObjectListProperty_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NLEObjectListProperty obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The derived free runs first and clears the shared flag, so super.delete only zeroes the base
   * address and the object is freed once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEEditorJniJNI.delete_NLEObjectListProperty(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  public NLEObjectListProperty(String name, String apiFeature) {
    this(NLEEditorJniJNI.new_NLEObjectListProperty(name, apiFeature), true);
  }

}
