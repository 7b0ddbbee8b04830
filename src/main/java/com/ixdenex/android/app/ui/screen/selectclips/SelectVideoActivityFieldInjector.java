package com.ixdenex.android.app.ui.screen.selectclips;

import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager;

import zp.a_2;

public final class SelectVideoActivityFieldInjector {
  public static void setUploadIxdenexWorkerManager(SelectVideoActivity instance,
      a_2<UploadIxdenexWorkerManager> uploadIxdenexManager) {
    // Stores the wrapper exactly as passed in, so the field holds the wrapper type and not the
    // manager itself.
    instance.uploadIxdenexManager = uploadIxdenexManager;
  }
}
