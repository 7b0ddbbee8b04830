package com.bytedance.ies.nle.editor_jni;

/**
 * Opaque untyped address. The flag is ignored, and the no-argument form holds 0.
 */
public class SWIGTYPE_p_void {
  private transient long swigCPtr;

  protected SWIGTYPE_p_void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_void() {
    this(0, false);
  }

}
