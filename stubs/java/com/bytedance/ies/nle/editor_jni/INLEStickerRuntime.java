// Stand-in for the ByteDance NLE editor_jni runtime interface INLEStickerRuntime (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;

import java.nio.ByteBuffer;

public interface INLEStickerRuntime {
    String getInfoStickerTemplateParams(String nleSlotUUID);
    int setInfoStickerBufferCallback(INLEListenerInfoStickerBuffer listener);
    boolean getInfoStickerVisible(String nleSlotUUID);
    int getInfoStickerPinData(String nleSlotUUID, ByteBuffer[] byteBuffer);
    int getInfoStickerPinState(String nleSlotUUID);
    boolean isInfoStickerAnimatable(String nleSlotUUID);
    int beginInfoStickerPin(String nleSlotUUID);
    int cancelInfoStickerPin(String nleSlotUUID);
    float getInfoStickerScale(String nleSlotUUID);
    float getInfoStickerRotate(String nleSlotUUID);
    VecFloat getInfoStickerBoundingBox(String nleSlotUUID);
    VecFloat getInfoStickerBoundingBoxWithoutRotate(String nleSlotUUID);
    int setSrtManipulateState(String nleSlotUUID, boolean state);
    VecFloat getSrtInfoStickerInitPosition(String nleSlotUUID);
    int setInfoStickerRestoreMode(int mode);
}
