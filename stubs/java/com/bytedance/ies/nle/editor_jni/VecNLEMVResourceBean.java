// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Collection;

/** A vector of NLEMVResourceBean kept on the Java side. */
public class VecNLEMVResourceBean extends ArrayList<NLEMVResourceBean> {
    public VecNLEMVResourceBean() {}
    public VecNLEMVResourceBean(Collection<? extends NLEMVResourceBean> c) { super(c); }
}
