/*
 * Passes a native address around without owning it. It has no delete, the boolean is ignored, and
 * the no-argument form holds 0.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_std__string {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__string(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_std__string() {
    this(0, false);
  }

}
