// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Collection;

/** A vector of Long kept on the Java side. */
public class VecLongLong extends ArrayList<Long> {
    public VecLongLong() {}
    public VecLongLong(Collection<? extends Long> c) { super(c); }
    public VecLongLong(long[] a) { for (long f : a) add(f); }
}
