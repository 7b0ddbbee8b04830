/*
 * Static setters that assign injected dependencies directly to EditorActivity fields, one field
 * per method.
 */
package com.ixdenex.android.app.ui.screen.editor;

import app.errors.ErrorMessageMapper;

import com.ixdenex.android.app.util.HapticFeedback;
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager;

import dagger.Lazy;

// Sets the injected members of EditorActivity.
public final class EditorActivityMemberInjector {
  public static void injectTracker(EditorActivity instance, ErrorMessageMapper tracker) {
    instance.errorMessageProvider = tracker;
  }

  public static void injectHelper(EditorActivity instance, HapticFeedback helper) {
    instance.hapticFeedbackHelper = helper;
  }

  /**
   * Stores the Lazy itself, so the worker manager is created or fetched only when the activity
   * calls get() on it.
   */
  public static void injectUploadWorkerManagerProvider(EditorActivity instance,
      Lazy<UploadIxdenexWorkerManager> uploadWorkerManagerProvider) {
    instance.uploadIxdenexManager = uploadWorkerManagerProvider;
  }
}
