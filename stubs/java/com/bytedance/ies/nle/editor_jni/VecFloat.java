// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Collection;

/** A vector of Float kept on the Java side. */
public class VecFloat extends ArrayList<Float> {
    public VecFloat() {}
    public VecFloat(Collection<? extends Float> c) { super(c); }
    public VecFloat(float[] a) { for (float f : a) add(f); }
}
