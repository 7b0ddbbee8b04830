/*
 * Assigns the injected cache repository of share launchers to the shared-fragments main activity's
 * shareHelper field.
 */
package com.ixdenex.android.app.ui.screen.social;

import cache.CacheRepository;

import com.ixdenex.android.app.ui.common.widgets.share.ShareLauncher;

public final class SharedFragmentsMainActivityFieldSetter {
  public static void setShareHandler(SharedFragmentsMainActivity instance,
      CacheRepository<ShareLauncher> t) {
    instance.shareHelper = t;
  }
}
