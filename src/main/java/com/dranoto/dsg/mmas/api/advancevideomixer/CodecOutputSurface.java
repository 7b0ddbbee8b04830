/*
 * Creates an external OES texture and wraps it in a SurfaceTexture and a Surface, so whatever
 * renders into the Surface delivers frames that can be sampled through that texture id, and the
 * given listener is told when each frame arrives. setUp must run on a thread with a GL context
 * current, since it generates the texture there; release undoes the setup in reverse order.
 */
package com.dranoto.dsg.mmas.api.advancevideomixer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import javax.microedition.khronos.opengles.GL10;

public class CodecOutputSurface {
    private static final String TAG = "com.dranoto.dsg.videoframegenerator.CodecOutputSurface";

    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private int textureId;
    private boolean active;


    /**
     * Reads one pending GL error flag; any value other than GL_NO_ERROR is logged and then thrown,
     * so GL setup stops at the first failed call.
     */
    public void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public Surface getSurface() {
        return surface;
    }

    public int getTextureId() {
        return textureId;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * active is cleared before teardown so callers checking isActive stop using the texture;
     * detaching needs the same GL context current as in setUp.
     */
    public void release() {
        active = false;
        surfaceTexture.detachFromGLContext();
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        surface.release();
    }

    public void setUp(SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        checkGlError("glBindTexture mTextureID");
        // 设置后续需要用到的纹理参数
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
                GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
                GL10.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");

        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
        surface = new Surface(surfaceTexture);

        active = true;
    }
}
