/*
 * Reads the current framebuffer into one reusable direct buffer of 4 RGBA bytes per pixel, so a 96
 * by 96 frame takes 36864 bytes.
 */
package com.dranoto.dsg.mmap.api.videoframegenerator;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FrameReader {
    private ByteBuffer pixelBuf;
    private int width;
    private int height;

    public FrameReader(int width, int height) {
        this.width = width;
        this.height = height;
        pixelBuf = ByteBuffer.allocateDirect(width * height * 4);
        pixelBuf.order(ByteOrder.LITTLE_ENDIAN);
    }

    public void release() {

    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public ByteBuffer readFrame() {
        // Rewinding first makes the pixels land from index 0, and rewinding again leaves the
        // buffer readable from the start; each call overwrites the previous frame's bytes.
        pixelBuf.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuf);
        pixelBuf.rewind();
        return pixelBuf;
    }
}
