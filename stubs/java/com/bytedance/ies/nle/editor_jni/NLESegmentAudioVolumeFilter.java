// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentAudioVolumeFilter): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentAudioVolumeFilter extends NLESegmentFilter {
    private float mVolume = 1f;
    private boolean mVolumeSet;
    public float getVolume() { return mVolume; }
    public void setVolume(float v) { mVolume = v; mVolumeSet = true; }
    public boolean hasVolume() { return mVolumeSet; }
    public static NLESegmentAudioVolumeFilter dynamicCast(NLENode n) { return n instanceof NLESegmentAudioVolumeFilter ? (NLESegmentAudioVolumeFilter) n : null; }
}
