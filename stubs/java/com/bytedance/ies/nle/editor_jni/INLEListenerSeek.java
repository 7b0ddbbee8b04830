// Stand-in for the ByteDance NLE editor_jni runtime interface INLEListenerSeek (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEListenerSeek {
    void onSeekDone(int temp);
}
