/*
 * Passes a native address between wrappers. It owns nothing, ignores its boolean, and the
 * no-argument form holds 0.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_std__ofstream {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__ofstream(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__ofstream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_std__ofstream() {
    this(0, false);
  }

}
