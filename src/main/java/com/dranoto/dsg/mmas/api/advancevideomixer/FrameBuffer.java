/*
 * Provides an offscreen render target as a VmFrame: create allocates a framebuffer object and an
 * RGB 5-6-5 texture of a given size, bind attaches that texture as the colour attachment and
 * clears it, and unBind returns drawing to the default framebuffer. The texture is then exposed
 * through getTextureInfo, and since the frame is always reported ready, the playback lifecycle
 * methods have nothing to do. create must precede bind, and delete frees both GL objects.
 */
package com.dranoto.dsg.mmas.api.advancevideomixer;

import android.opengl.GLES20;
import android.util.Log;

public class FrameBuffer implements VmFrame {
    private static final String TAG = FrameBuffer.class.getName();
    private int[] frameBuffers = new int[1];
    private int[] renderTexs = new int[1];
    private int width;
    private int height;
    
    /**
     * The viewport uses the width and height passed here rather than those given to create; an
     * incomplete framebuffer is only logged, and drawing goes on.
     */
    public void bind(int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,frameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D,renderTexs[0],0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.i(TAG, "::bind:status != GLES20.GL_FRAMEBUFFER_COMPLETE status=" + status);
        } else {
            Log.i(TAG, "::bind:status == GLES20.GL_FRAMEBUFFER_COMPLETE status=" + status);
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
    
    public void unBind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
    }
    
    public void create(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glGenFramebuffers(1,frameBuffers,0);
        GLES20.glGenTextures(1,renderTexs,0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,renderTexs[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // A null pixel pointer allocates storage without uploading data; at 2 bytes per 5-6-5
        // pixel, 1280 by 720 takes 1,843,200 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGB, width, height, 0,GLES20.GL_RGB,GLES20.GL_UNSIGNED_SHORT_5_6_5,null);
    }
    
    public void delete() {
        GLES20.glDeleteTextures(1,renderTexs,0);
        GLES20.glDeleteFramebuffers(1,frameBuffers,0);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resumeAfter(long time) {

    }

    @Override
    public boolean isFrameReady() {
        return true;
    }

    @Override
    public TextureInfo getTextureInfo() {
        return new TextureInfo(renderTexs[0], VmTextureRender.TextureType.NORMAL,0, width, height);
    }


}
