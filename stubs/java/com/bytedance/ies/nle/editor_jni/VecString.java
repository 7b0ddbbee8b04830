// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Collection;

/** A vector of String kept on the Java side. */
public class VecString extends ArrayList<String> {
    public VecString() {}
    public VecString(Collection<? extends String> c) { super(c); }
    public VecString(String[] a) { for (String s : a) add(s); }
}
