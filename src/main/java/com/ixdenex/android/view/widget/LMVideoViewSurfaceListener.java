/*
 * Ties the view's player to its TextureView. An available texture is wrapped in a new Surface and
 * opens the video. A size change that matches the video resumes playback that was asked for.
 * Destroying the texture releases the surface and the player.
 */
package com.ixdenex.android.view.widget;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Opens the player of {@link LMVideoView} once its texture is available, and releases both when
 * the texture goes away.
 */
class LMVideoViewSurfaceListener implements TextureView.SurfaceTextureListener {
    private final LMVideoView view;

    LMVideoViewSurfaceListener(LMVideoView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        view.surface = new Surface(surfaceTexture);
        view.openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // 3 is the same target state at which the prepared listener calls start().
        boolean validState = view.targetState == 3;
        // Playback resumes only on an exact match, e.g. a 720x1280 video on a 720x1280 texture. A
        // smaller texture does not resume it.
        boolean hasValidSize = view.videoWidth == width && view.videoHeight == height;
        if (view.mediaPlayer != null && validState && hasValidSize) {
            if (view.seekWhenPrepared != 0) {
                view.seekTo(view.seekWhenPrepared);
            }
            view.start();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (view.surface != null) {
            view.surface.release();
            view.surface = null;
        }
        view.releasePlayer(true);
        // Returning true tells TextureView to release the SurfaceTexture itself, since nothing
        // renders to it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
