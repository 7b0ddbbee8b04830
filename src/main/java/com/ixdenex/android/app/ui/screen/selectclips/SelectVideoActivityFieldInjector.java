/*
 * Static setter that stores a Dagger Lazy of the upload worker manager in SelectVideoActivity, so
 * the manager is created only when the activity first calls get on it.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager;

import dagger.Lazy;

public final class SelectVideoActivityFieldInjector {
  public static void setUploadIxdenexWorkerManager(SelectVideoActivity instance,
      Lazy<UploadIxdenexWorkerManager> uploadIxdenexManager) {
    instance.uploadIxdenexManager = uploadIxdenexManager;
  }
}
