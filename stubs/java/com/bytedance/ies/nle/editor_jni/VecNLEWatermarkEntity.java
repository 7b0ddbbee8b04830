// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.Collection;

/** A vector of NLEWatermarkEntity kept on the Java side. */
public class VecNLEWatermarkEntity extends ArrayList<NLEWatermarkEntity> {
    public VecNLEWatermarkEntity() {}
    public VecNLEWatermarkEntity(Collection<? extends NLEWatermarkEntity> c) { super(c); }
}
