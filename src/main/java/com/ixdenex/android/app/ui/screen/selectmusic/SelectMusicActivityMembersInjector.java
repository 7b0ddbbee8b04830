package com.ixdenex.android.app.ui.screen.selectmusic;

import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager;

import zp.a_2;

public final class SelectMusicActivityMembersInjector {
  public static void injectUploadWorkerManager(SelectMusicActivity instance,
      a_2<UploadIxdenexWorkerManager> uploadIxdenexManager) {
    // The a_2 wrapper is stored as given. No UploadIxdenexWorkerManager is obtained at injection
    // time.
    instance.uploadIxdenexManager = uploadIxdenexManager;
  }
}
