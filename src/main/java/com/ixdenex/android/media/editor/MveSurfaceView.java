/*
 * Adapts MmsaGLSurfaceView to the PreviewSurface interface. Each interface method forwards to the
 * superclass method of the same purpose, and closeEgl and setUpEgl map onto their EGL-cased
 * counterparts.
 */
package com.ixdenex.android.media.editor;

import android.content.Context;
import android.util.AttributeSet;

import com.dranoto.dsg.mmap.api.videoeditor.PreviewSurface;
import com.dranoto.studio.view.MmsaGLSurfaceView;

/**
 * Subclass of MmsaGLSurfaceView that implements
 * PreviewSurface.
 */
public class MveSurfaceView extends MmsaGLSurfaceView
        implements PreviewSurface {

    public MveSurfaceView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void closeEgl() {
        super.closeEGL();
    }

    @Override
    public void setUpEgl() {
        super.setUpEGL(0);
    }

    @Override
    public void swap() {
        super.swap();
    }
}
