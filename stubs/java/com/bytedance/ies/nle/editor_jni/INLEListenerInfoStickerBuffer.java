// Stand-in for the ByteDance NLE editor_jni runtime interface INLEListenerInfoStickerBuffer (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;

import android.graphics.Bitmap;

public interface INLEListenerInfoStickerBuffer {
    Bitmap onGetBuffer(String slotUuid);
}
