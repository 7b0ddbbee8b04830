/*
 * Builds an offscreen OpenGL ES 2.0 environment: it initializes the default EGL display, picks one
 * RGBA8888 config, creates a context and a pbuffer surface of the requested size, and makes them
 * current on the constructing thread. Caller objects such as Surfaces can then be registered as
 * EGL window surfaces, kept in a map keyed by that object. makeCurrent, setPresentationTime and
 * swapBuffers look the object up there, so createSurface must come first. release unbinds and
 * destroys everything and resets the handles.
 */
package com.dranoto.dsg.mmas.api.advancevideomixer;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EGLSetup {
    private static final String TAG = EGLSetup.class.getName();
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private EGLConfig[] configs;

    int mWidth;
    int mHeight;

    /**
     * Window surfaces keyed by the caller's surface object; each object maps to at most one
     * EGLSurface, and a lookup of an unregistered object yields null.
     */
    private Map<Object, EGLSurface> mapSurfaces = new HashMap<>();
    
    /**
     * Throws IllegalArgumentException when either size is zero or negative, before any EGL work;
     * on success the pbuffer is left current on the calling thread.
     */
    public EGLSetup(int width, int height) {
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        Log.i(TAG, String.format("::EGLSetup: eglGetCurrentContext=%s,%b", eglContext, eglContext == EGL14.EGL_NO_CONTEXT));
        eglContext = EGL14.EGL_NO_CONTEXT;
        if ((width <= 0) || (height <= 0)) {
            throw new IllegalArgumentException();
        }
        mWidth = width;
        mHeight = height;
        
        eglSetup();
        makeCurrent();
    }

    private void checkEglError(String msg) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    private void eglSetup() {
        mEGLDisplay = EGL14.eglGetDisplay(0);
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // The version array receives the major number at index 0 and the minor at index 1.
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            mEGLDisplay = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        // Configure EGL for pbuffer and OpenGL ES 2.0, 32-bit RGBA.
        int[] attribList2 = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };


        // Only one matching config is requested, and configs[0] is used for the context, the
        // pbuffer and every window surface; the attribute list asks for pbuffer and window support
        // plus EGL_RECORDABLE_ANDROID so one config can serve both kinds.
        configs = new EGLConfig[1];
        int[] nConfigs = new int[1];
        if (!EGL14.eglChooseConfig(mEGLDisplay, attribList2, 0, configs, 0, configs.length,
                nConfigs, 0)) {
            throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
        }

        // Configure context for OpenGL ES 2.0.
        int[] attrib_list = {
                EGL14. EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0],
                EGL14.EGL_NO_CONTEXT, attrib_list, 0);
        checkEglError("eglCreateContext");

        if (mEGLContext == null) {
            throw new RuntimeException("null context");
        }
        // Configure the surface

        int surface_attr[] = {
                EGL14.EGL_WIDTH, mWidth,
                EGL14.EGL_HEIGHT, mHeight,
                EGL14.EGL_NONE
        };
        // The pbuffer takes the width and height from the constructor and is the draw and read
        // surface bound by makeCurrent().
        mEGLSurface = EGL14.eglCreatePbufferSurface(mEGLDisplay,configs[0], surface_attr, 0);
        checkEglError("eglCreatePbufferSurface");

        if (mEGLSurface == null) {
            throw new RuntimeException("surface was null");
        }
    }

    public void createSurface(Object surface) {
        int[] attribList = {
                EGL14.EGL_NONE
        };
        // Registering the same object twice reuses the existing EGLSurface instead of creating
        // another.
        EGLSurface eglSurface = mapSurfaces.get(surface);
        if (eglSurface == null) {
            eglSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, configs[0], surface, attribList, 0);
            checkEglError("eglCreateWindowSurface");
            mapSurfaces.put(surface, eglSurface);
        }
    }

    public void destroySurface(Object surface) {
        EGLSurface eglSurface = mapSurfaces.get(surface);
        if (eglSurface != null) {
            EGL14.eglDestroySurface(mEGLDisplay, eglSurface);
            mapSurfaces.remove(surface);
        }
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface,mEGLSurface, mEGLContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /**
     * An object not registered through createSurface is ignored, leaving the current binding
     * unchanged.
     */
    public void makeCurrent(Object surface) {
        EGLSurface eglSurface = mapSurfaces.get(surface);
        if (eglSurface != null) {
            if (!EGL14.eglMakeCurrent(mEGLDisplay, eglSurface, eglSurface, mEGLContext)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
        }
    }

    /**
     * Unbinding first lets the pbuffer, window surfaces and context be destroyed; the handles are
     * then reset to their NO_ values, so a second call skips the EGL teardown.
     */
    public void release() {
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            for (EGLSurface surface : mapSurfaces.values()) {
                EGL14.eglDestroySurface(mEGLDisplay, surface);
            }
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEGLDisplay);
        }

        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLSurface = EGL14.EGL_NO_SURFACE;
    }

    public void setPresentationTime(long presentationTimeUs, Object surface) {
        EGLSurface eglSurface = mapSurfaces.get(surface);
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGLExt.eglPresentationTimeANDROID(mEGLDisplay, eglSurface, presentationTimeUs);
        } else {
            return;
        }
        checkEglError("eglPresentationTimeANDROID");
    }

    /**
     * Returns false without touching EGL when the object has no registered surface; otherwise
     * returns the result of eglSwapBuffers after checking for an EGL error.
     */
    public boolean swapBuffers(Object surface) {
        EGLSurface eglSurface = mapSurfaces.get(surface);
        if (eglSurface != null) {
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                boolean success = EGL14.eglSwapBuffers(mEGLDisplay, eglSurface);
                checkEglError("eglSwapBuffers");
                return success;
            }
        }
        return false;
    }
}
