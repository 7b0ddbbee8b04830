// Stand-in for the ByteDance NLE editor_jni runtime interface INLEListenerGetImage (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEListenerGetImage {
    int onGetImageData(byte[] data, int width, int height, int stride, float score);
}
