/*
 * Static setters that write each injected dependency straight into a RevampExportIxdenexFragment
 * field, so those fields cannot be private.
 */
package com.ixdenex.android.app.ui.screen.editor.export;

import com.ixdenex.android.app.ui.screen.feedback.RatingPromptHelper;
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager;

import app.storage.DefaultFileManager;

// Sets the injected members of RevampExportIxdenexFragment.
public final class RevampExportIxdenexFragmentMemberInjector {
  /**
   * The delegate is stored in fileMan exactly as passed, with no null check.
   */
  public static void injectDelegate(RevampExportIxdenexFragment instance,
      DefaultFileManager delegate) {
    instance.fileMan = delegate;
  }

  public static void injectFeedbackHelper(RevampExportIxdenexFragment instance,
      RatingPromptHelper feedbackHelper) {
    instance.ratingFlowHelper = feedbackHelper;
  }

  /**
   * Takes the manager itself, whereas EditorActivity receives a dagger.Lazy of managers.
   */
  public static void injectUploadWorkerManager(RevampExportIxdenexFragment instance,
      UploadIxdenexWorkerManager uploadWorkerManager) {
    // Each call overwrites any earlier value of uploadIxdenex.
    instance.uploadIxdenex = uploadWorkerManager;
  }
}
