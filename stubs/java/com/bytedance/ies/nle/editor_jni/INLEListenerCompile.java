// Stand-in for the ByteDance NLE editor_jni runtime interface INLEListenerCompile (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEListenerCompile {
    void onCompileDone();
    void onCompileError(int code, int subCode, float value, String msg);
    void onCompileProgress(float progress);
}
