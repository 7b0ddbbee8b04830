/*
 * Passes a native address around without owning it. It frees nothing, ignores the boolean, and the
 * no-argument form holds 0.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_std__ifstream {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__ifstream(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__ifstream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_std__ifstream() {
    this(0, false);
  }

}
