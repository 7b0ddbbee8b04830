/*
 * Carries a native address between wrappers and never frees it. The boolean constructor argument
 * is ignored, the no-argument form holds 0, and getCPtr returns 0 for a null reference.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_std__mapT_std__string_std__shared_ptrT_cut__model__NLENode_t_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__mapT_std__string_std__shared_ptrT_cut__model__NLENode_t_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__mapT_std__string_std__shared_ptrT_cut__model__NLENode_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_std__mapT_std__string_std__shared_ptrT_cut__model__NLENode_t_t() {
    this(0, false);
  }

}
