// Stand-in for the Dranoto studio video-editor SDK's preview view (com.dranoto.studio), not served by any registry:
// called members only; the SDK's EGL rendering is not rebuilt (the view shows what a plain TextureView shows).
package com.dranoto.studio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The SDK's preview: a TextureView whose EGL context the SDK's renderer sets up, draws into and closes. */
public class MmsaGLSurfaceView extends TextureView {

    public MmsaGLSurfaceView(Context context) {
        super(context);
    }

    public MmsaGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the EGL context on this view's surface; no renderer runs here. */
    public void setUpEGL(int flags) {
    }

    /** Shows the frame drawn last; nothing is drawn here. */
    public void swap() {
    }

    public void closeEGL() {
    }
}
