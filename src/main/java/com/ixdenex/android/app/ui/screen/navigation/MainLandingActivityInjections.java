/*
 * Static setters that store each injected dependency straight into a non-private field of
 * MainLandingActivity, with no null check; launchTimeJobs and shareHelper receive CacheRepository
 * holders, not the objects themselves.
 */
package com.ixdenex.android.app.ui.screen.navigation;

import com.ixdenex.android.app.ui.common.widgets.share.ShareLauncher;
import com.ixdenex.android.app.ui.screen.feedrevamp.abtest.HomeContentFeedUIFlag;
import com.ixdenex.android.app.ui.screen.navigation.launchtime.LaunchTimeJobs;
import com.ixdenex.android.component.update.AppUpdateChecker;

import injection.CacheRepository;

public final class MainLandingActivityInjections {
  public static void injectHomeContentFeedUIFlag(MainLandingActivity instance,
      HomeContentFeedUIFlag implementation) {
    instance.homeContentFeedUIFlag = implementation;
  }

  /**
   * The method name differs from the field: this sets appUpdateChecker.
   */
  public static void injectUpdateManager(MainLandingActivity instance,
      AppUpdateChecker implementation) {
    instance.appUpdateChecker = implementation;
  }

  public static void injectLaunchTimeJobs(MainLandingActivity instance,
      CacheRepository<LaunchTimeJobs> implementation) {
    instance.launchTimeJobs = implementation;
  }

  /**
   * Likewise, this one sets the shareHelper field.
   */
  public static void injectShareOptions(MainLandingActivity instance,
      CacheRepository<ShareLauncher> implementation) {
    instance.shareHelper = implementation;
  }
}
