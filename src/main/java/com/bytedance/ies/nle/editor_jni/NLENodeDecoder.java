/*
 * Wraps a native node decoder. Create functions are registered and looked up per node-type string,
 * and decode passes a DeserialContext and a string to native code and wraps the result as an owned
 * NLENode. The public constructor makes an owned decoder, while get() hands out a non-owning one.
 */
package com.bytedance.ies.nle.editor_jni;

public class NLENodeDecoder {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected NLENodeDecoder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns null when the native side yields 0. Otherwise the wrapper is not marked owner, so delete()
   * on it leaves the shared native object alive.
   */
  public static NLENodeDecoder get() {
    long cPtr = NLEEditorJniJNI.NLENodeDecoder_get();
    return (cPtr == 0) ? null : new NLENodeDecoder(cPtr, false);
  }

  protected static long getCPtr(NLENodeDecoder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public NLENode decode(DeserialContext context, String nodeJson) {
    // A null context is sent as address 0 along with the null reference itself; a native result of
    // 0 gives null.
    long cPtr = NLEEditorJniJNI.NLENodeDecoder_decode(swigCPtr, this, DeserialContext.getCPtr(context), context, nodeJson);
    return (cPtr == 0) ? null : new NLENode(cPtr, true);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        NLEEditorJniJNI.delete_NLENodeDecoder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * The address is wrapped even when native code returns 0, so the result is never null. The true
   * flag is ignored by that wrapper's constructor.
   */
  public SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t findCreateFunc(String nodeType) {
    return new SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t(NLEEditorJniJNI.NLENodeDecoder_findCreateFunc(swigCPtr, this, nodeType), true);
  }

  /**
   * A null createFunc is sent as address 0.
   */
  public void registerCreateFunc(String nodeType, SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t createFunc) {
    NLEEditorJniJNI.NLENodeDecoder_registerCreateFunc(swigCPtr, this, nodeType, SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t.getCPtr(createFunc));
  }

  /**
   * With false, a later delete only zeroes the address and leaves the native decoder alive.
   */
  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  public NLENodeDecoder() {
    this(NLEEditorJniJNI.new_NLENodeDecoder(), true);
  }

}
