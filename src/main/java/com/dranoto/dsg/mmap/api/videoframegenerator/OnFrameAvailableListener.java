/*
 * Callback that receives each produced frame as a FrameAvailableParam, holding its requested and
 * actual times, its size and its pixel bytes.
 */
package com.dranoto.dsg.mmap.api.videoframegenerator;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface OnFrameAvailableListener {
    public static class FrameAvailableParam {
        public long inTimeStampMs;
        public long outTimeStampUs;
        public int outWidth;
        public int outHeight;
        public ByteBuffer outBuffer;

        public int getOutputBufferSize() {
            return outWidth * outHeight * 4;
        }

        public Bitmap createOutBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            // Bytes are copied raw from the buffer's current position, so outBuffer must hold at
            // least getOutputBufferSize bytes laid out the way the bitmap stores them.
            bitmap.copyPixelsFromBuffer(outBuffer);
            return bitmap;
        }
    }

    void onFrameAvailable(FrameAvailableParam frameAvailableParam);
}
