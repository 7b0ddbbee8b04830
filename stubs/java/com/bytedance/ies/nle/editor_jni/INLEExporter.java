// Stand-in for the ByteDance NLE editor_jni runtime interface INLEExporter (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEExporter {
    boolean compile(String outPath, NLEVideoEncodeSettings vSettings);
    boolean compile(String outPath, NLEVideoEncodeSettings vSettings, INLEListenerCompile l);
    boolean compile(String outVideoPath, String outAudioPath, NLEVideoEncodeSettings vSettings);
    boolean compile(String outVideoPath, String outAudioPath, NLEVideoEncodeSettings vSettings, INLEListenerCompile l);
    int pause();
    boolean isEnableRemuxVideo(NLEVideoEncodeSettings vSettings);
}
