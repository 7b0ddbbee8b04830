// Stand-in for the ByteDance NLE editor_jni runtime interface INLEListenerEncoder (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEListenerEncoder {
    void onEncoderDataAvailable(byte[] encodedData, int presentationTimeUs, int size, boolean isVideo);
}
