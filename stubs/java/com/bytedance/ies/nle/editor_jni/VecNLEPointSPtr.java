// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Collection;

/** A vector of NLEPoint kept on the Java side. */
public class VecNLEPointSPtr extends ArrayList<NLEPoint> {
    public VecNLEPointSPtr() {}
    public VecNLEPointSPtr(Collection<? extends NLEPoint> c) { super(c); }
}
