// Stand-in for the ByteDance NLE editor_jni runtime interface INLEAudioRuntime (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEAudioRuntime {
    NLELoudnessDetectResult[] detectAudioLoudness(String[] audioPath, int[] trimIn, int[] trimOut);
}
