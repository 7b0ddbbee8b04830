/*
 * Stores a native address only. It has no delete or finalize, the boolean is unused, and the
 * no-argument constructor gives address 0.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_std__istringstream {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__istringstream(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__istringstream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_std__istringstream() {
    this(0, false);
  }

}
