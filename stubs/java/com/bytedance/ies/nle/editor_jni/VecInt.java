// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Collection;

/** A vector of Integer kept on the Java side. */
public class VecInt extends ArrayList<Integer> {
    public VecInt() {}
    public VecInt(Collection<? extends Integer> c) { super(c); }
    public VecInt(int[] a) { for (int f : a) add(f); }
}
