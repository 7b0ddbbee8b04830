/*
 * Holds the address returned by the context json accessors. It never frees it, and the boolean
 * argument is ignored.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_nlohmann__json {
  private transient long swigCPtr;

  protected SWIGTYPE_p_nlohmann__json(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_nlohmann__json obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_nlohmann__json() {
    this(0, false);
  }

}
