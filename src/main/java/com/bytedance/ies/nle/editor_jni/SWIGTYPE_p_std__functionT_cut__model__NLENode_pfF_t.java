/*
 * Carries a native address used as createFunc by NLENodeDecoder and DeserialContext. It owns
 * nothing, its boolean argument is ignored, and getCPtr maps null to 0.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_std__functionT_cut__model__NLENode_pfF_t() {
    this(0, false);
  }

}
