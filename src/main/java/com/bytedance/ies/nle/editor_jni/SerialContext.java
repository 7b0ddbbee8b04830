/*
 * Wraps a native serialization context that is created either with no argument or from a root
 * wrapper. checkExist and obtainKey ask it about a native address, and the json accessors return
 * wrappers that only carry addresses. delete releases the native object once, and only when owned.
 */
package com.bytedance.ies.nle.editor_jni;

public class SerialContext {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SerialContext(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SerialContext obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * A null ptr is sent as address 0.
   */
  public boolean checkExist(SWIGTYPE_p_void ptr) {
    return NLEEditorJniJNI.SerialContext_checkExist(swigCPtr, this, SWIGTYPE_p_void.getCPtr(ptr));
  }

  /**
   * The flag is cleared before the native free and the address is zeroed after it, so repeated
   * calls, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEEditorJniJNI.delete_SerialContext(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public SWIGTYPE_p_nlohmann__json jsonFeatures() {
    return new SWIGTYPE_p_nlohmann__json(NLEEditorJniJNI.SerialContext_jsonFeatures(swigCPtr, this), false);
  }

  public SWIGTYPE_p_nlohmann__json jsonObjects() {
    return new SWIGTYPE_p_nlohmann__json(NLEEditorJniJNI.SerialContext_jsonObjects(swigCPtr, this), false);
  }

  public SWIGTYPE_p_nlohmann__json jsonRoot() {
    return new SWIGTYPE_p_nlohmann__json(NLEEditorJniJNI.SerialContext_jsonRoot(swigCPtr, this), false);
  }

  /**
   * Returns the string native code gives for this address; a null ptr is sent as 0.
   */
  public String obtainKey(SWIGTYPE_p_void ptr) {
    return NLEEditorJniJNI.SerialContext_obtainKey(swigCPtr, this, SWIGTYPE_p_void.getCPtr(ptr));
  }

  public SerialContext() {
    this(NLEEditorJniJNI.new_SerialContext__SWIG_0(), true);
  }

  /**
   * A null jsonRoot is sent as address 0. Both constructors leave this wrapper as owner.
   */
  public SerialContext(SWIGTYPE_p_std__shared_ptrT_nlohmann__json_t jsonRoot) {
    this(NLEEditorJniJNI.new_SerialContext__SWIG_1(SWIGTYPE_p_std__shared_ptrT_nlohmann__json_t.getCPtr(jsonRoot)), true);
  }

}
