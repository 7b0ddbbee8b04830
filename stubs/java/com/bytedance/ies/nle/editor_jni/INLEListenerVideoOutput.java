// Stand-in for the ByteDance NLE editor_jni runtime interface INLEListenerVideoOutput (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEListenerVideoOutput {
    void onRefresh(int videoProcessorId, long pts);
}
