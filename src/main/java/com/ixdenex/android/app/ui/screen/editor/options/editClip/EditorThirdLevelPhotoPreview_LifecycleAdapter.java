/*
 * Routes lifecycle events from a LifecycleOwner to the matching method of an
 * EditorThirdLevelPhotoPreview. callMethods handles only resume, pause, stop and destroy, each
 * with its own branch. Any other event, and any call with onAny set, does nothing.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class EditorThirdLevelPhotoPreview_LifecycleAdapter implements GeneratedAdapter {
    final EditorThirdLevelPhotoPreview preview;

    EditorThirdLevelPhotoPreview_LifecycleAdapter(EditorThirdLevelPhotoPreview preview) {
        this.preview = preview;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With no logger, a matching event always calls through. With a logger, approveCall
        // returns false when that method was already called for this call type, so the preview
        // method is skipped rather than run twice.
        boolean hasLogger = logger != null;
        // Only the specific-event pass dispatches; there are no onAny handlers here.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("onResume", 1)) {
                    this.preview.onResume();
                    return;
                }
                return;
            }
            if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("onPause", 1)) {
                    this.preview.onPause();
                    return;
                }
                return;
            }
            if (event == Lifecycle.Event.ON_STOP) {
                if (!hasLogger || logger.approveCall("onStop", 1)) {
                    this.preview.onStop();
                    return;
                }
                return;
            }
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                    this.preview.onDestroy();
                }
            }
        }
    }
}
