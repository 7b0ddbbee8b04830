/*
 * Forwards lifecycle events to a FullScreenPlayerHelper. callMethods maps ON_START, ON_RESUME,
 * ON_PAUSE, ON_STOP and ON_DESTROY to the helper method of the same name. ON_CREATE and the onAny
 * pass end without any call.
 */
package com.ixdenex.android.app.ui.screen.feed.fullscreen;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FullScreenPlayerHelper_LifecycleAdapter implements GeneratedAdapter {
  final FullScreenPlayerHelper target;

  FullScreenPlayerHelper_LifecycleAdapter(FullScreenPlayerHelper target) {
    this.target = target;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With a logger present, the method runs only if the logger approves this name, so one
      // handler is not invoked twice for the same event. Without a logger it always runs.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        target.onStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        target.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        target.onPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        target.onStop();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        target.onDestroy();
      }
      return;
    }
  }
}
