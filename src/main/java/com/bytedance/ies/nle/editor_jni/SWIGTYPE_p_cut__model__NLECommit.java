/*
 * Passes a native address between wrappers without owning it. It has no delete, ignores the
 * boolean argument, and its no-argument form holds 0.
 */
package com.bytedance.ies.nle.editor_jni;

public class SWIGTYPE_p_cut__model__NLECommit {
  private transient long swigCPtr;

  protected SWIGTYPE_p_cut__model__NLECommit(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_cut__model__NLECommit obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected SWIGTYPE_p_cut__model__NLECommit() {
    this(0, false);
  }

}
