// Stand-in for the ByteDance NLE editor_jni runtime interface INLEListenerCommon (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEListenerCommon {
    void onCallback(int command, int extra, float value, String message);
}
