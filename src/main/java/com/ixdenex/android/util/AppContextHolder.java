package com.ixdenex.android.util;

import android.renderscript.RenderScript;

import com.ixdenex.android.Ixdenex;

/**
 * The app-wide RenderScript context that the older image views blur with, made on first use.
 */
public final class AppContextHolder {

    private static RenderScript renderScript;

    private AppContextHolder() {
    }

    public static synchronized RenderScript getRenderScript() {
        if (renderScript == null) {
            renderScript = RenderScript.create(Ixdenex.getContext());
        }
        return renderScript;
    }
}
