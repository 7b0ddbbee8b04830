// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

/** Measures a stage: a track's end becomes the end of its last slot. */
public final class NLEMeasure {
    private NLEMeasure() {}
    public static void performMeasure(NLETimeSpaceNode node) {
        NLEModel model = NLEModel.dynamicCast(node);
        if (model == null) return;
        for (NLETrack t : model.getTracks()) {
            t.setStartTime(0);
            t.setEndTime(t.getMaxEnd());
        }
    }
}
