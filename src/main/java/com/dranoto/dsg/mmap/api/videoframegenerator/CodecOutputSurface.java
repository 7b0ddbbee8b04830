/*
 * Creates an external OpenGL ES texture and wraps it in a SurfaceTexture and a Surface, so that
 * frames written into the Surface can be sampled from that texture. setUp must run first, on a
 * thread with a current GL context, because it fills all three fields. getSurface and getTextureId
 * return nothing useful before setUp. release then detaches the texture from that context and
 * frees both wrappers.
 */
package com.dranoto.dsg.mmap.api.videoframegenerator;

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

    /**
     * Throws on the first queued GL error it finds, after logging it, so any further queued errors
     * stay pending for the next check.
     */
    public void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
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

    public void release() {
        surfaceTexture.detachFromGLContext();
        surfaceTexture.release();
        surface.release();
    }

    public void setUp(SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // The external target is the one a SurfaceTexture streams into, and it matches the
        // samplerExternalOES used by the fragment shaders that read this texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        checkGlError("glBindTexture mTextureID");
        // GL_NEAREST = 9728, GL_TEXTURE_MIN_FILTER = 10241
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_NEAREST);
        // GL_LINEAR = 9729, GL_TEXTURE_MAG_FILTER = 10240
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);
        // GL_CLAMP_TO_EDGE = 33071, GL_TEXTURE_WRAP_S = 10242
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S,
                GL10.GL_CLAMP_TO_EDGE);
        // GL_TEXTURE_WRAP_T = 10243
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T,
                GL10.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");

        // Attaches to the texture in the current GL context; a new frame reaches the texture only
        // after updateTexImage is called on this SurfaceTexture.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);

        surface = new Surface(surfaceTexture);

    }
}
