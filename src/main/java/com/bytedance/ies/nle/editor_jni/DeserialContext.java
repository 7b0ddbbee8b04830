/*
 * Wraps a native deserialization context whose address is held in swigCPtr. The public constructor
 * creates it from a root wrapper, and checkExist and obtainPtr query it by string id. The three
 * json accessors return wrappers that only carry an address. delete releases the native object at
 * most once, and only when this wrapper owns it.
 */
package com.bytedance.ies.nle.editor_jni;

public class DeserialContext {
  /**
   * Native address of the context. It becomes 0 after delete, and later calls then pass 0 to
   * native code.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DeserialContext(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DeserialContext obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean checkExist(String id) {
    return NLEEditorJniJNI.DeserialContext_checkExist(swigCPtr, this, id);
  }

  /**
   * Synchronized so two threads cannot both free the object. The flag is cleared before the native
   * free and the address is zeroed after it, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEEditorJniJNI.delete_DeserialContext(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * If delete was never called, the collector's finalize frees an owned object at some unspecified
   * later time.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * The returned wrapper only stores the address and has no delete, so nothing is freed through
   * it.
   */
  public SWIGTYPE_p_nlohmann__json jsonFeatures() {
    return new SWIGTYPE_p_nlohmann__json(NLEEditorJniJNI.DeserialContext_jsonFeatures(swigCPtr, this), false);
  }

  public SWIGTYPE_p_nlohmann__json jsonObjects() {
    return new SWIGTYPE_p_nlohmann__json(NLEEditorJniJNI.DeserialContext_jsonObjects(swigCPtr, this), false);
  }

  public SWIGTYPE_p_nlohmann__json jsonRoot() {
    return new SWIGTYPE_p_nlohmann__json(NLEEditorJniJNI.DeserialContext_jsonRoot(swigCPtr, this), false);
  }

  /**
   * Returns null when native code yields 0; otherwise the node wrapper is marked as owner. A null
   * createFunc is sent as address 0.
   */
  public NLENode obtainPtr(String id, SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t createFunc) {
    long cPtr = NLEEditorJniJNI.DeserialContext_obtainPtr(swigCPtr, this, id, SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t.getCPtr(createFunc));
    return (cPtr == 0) ? null : new NLENode(cPtr, true);
  }

  /**
   * A null jsonRoot is sent as address 0, and the new context is owned by this wrapper.
   */
  public DeserialContext(SWIGTYPE_p_std__shared_ptrT_nlohmann__json_const_t jsonRoot) {
    this(NLEEditorJniJNI.new_DeserialContext(SWIGTYPE_p_std__shared_ptrT_nlohmann__json_const_t.getCPtr(jsonRoot)), true);
  }

}
