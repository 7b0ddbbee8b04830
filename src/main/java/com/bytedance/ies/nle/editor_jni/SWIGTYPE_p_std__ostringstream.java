/*
 * Stores a native address with no ownership. Nothing is freed through it, the boolean is unused,
 * and the no-argument form holds 0.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_std__ostringstream {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__ostringstream(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__ostringstream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_std__ostringstream() {
    this(0, false);
  }

}
