/*
 * Carries the address that the DeserialContext constructor consumes. It frees nothing, its boolean
 * is ignored, and a null reference becomes 0 through getCPtr.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_std__shared_ptrT_nlohmann__json_const_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__shared_ptrT_nlohmann__json_const_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__shared_ptrT_nlohmann__json_const_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_std__shared_ptrT_nlohmann__json_const_t() {
    this(0, false);
  }

}
