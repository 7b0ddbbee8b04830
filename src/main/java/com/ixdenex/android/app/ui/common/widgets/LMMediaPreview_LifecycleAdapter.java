package com.ixdenex.android.app.ui.common.widgets;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Sends lifecycle events from its owner to the preview's onResume, onPause, onStop and onDestroy.
 */
public class LMMediaPreview_LifecycleAdapter implements GeneratedAdapter {
    final LMMediaPreview preview;

    LMMediaPreview_LifecycleAdapter(LMMediaPreview preview) {
        this.preview = preview;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The preview has no handler for ON_ANY, so that pass does nothing.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            // With a logger, a handler runs only when the logger approves it, so it is not called
            // twice for one event. Without a logger it always runs.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                preview.onResume();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                preview.onPause();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                preview.onStop();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                preview.onDestroy();
            }
            // ON_CREATE and ON_START reach the end without calling anything.
            return;
        }
    }
}
