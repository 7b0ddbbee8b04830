package com.ixdenex.android.app.ui.screen.selectmusic;

import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager;

import dagger.Lazy;

public final class SelectMusicActivityMembersInjector {
  public static void injectUploadWorkerManager(SelectMusicActivity instance,
      Lazy<UploadIxdenexWorkerManager> uploadIxdenexManager) {
    // The a_2 wrapper is stored as given. No UploadIxdenexWorkerManager is obtained at injection
    // time.
    instance.uploadIxdenexManager = uploadIxdenexManager;
  }
}
