/*
 * Static setters that each store a dagger.Lazy holder in the matching field of a
 * DebugLandingFragment, one setter per dependency. Each setter only assigns the field. The wrapped
 * object is not built here but when get is first called on the Lazy. Because the fields are
 * assigned directly, they must stay visible to this package.
 */
package com.ixdenex.android.app.ui.screen.debug.main;

import com.ixdenex.android.app.data.cache.CachePeriodControl;
import com.ixdenex.android.app.data.feedback.FeedbackPeriodControl;
import com.ixdenex.android.app.data.network.WillForceServerDown;
import com.ixdenex.android.app.data.pushpermission.PushPermissionControl;
import com.ixdenex.android.app.ui.screen.feedrevamp.abtest.HomeContentFeedUIFlag;
import com.ixdenex.android.app.ui.screen.notif.NotificationUIFlag;
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl;
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag;

public final class DebugLandingFragmentFieldInjector {
  /**
   * Replaces whatever the field held before. A null argument leaves the field null.
   */
  public static void injectCachePeriodControl(DebugLandingFragment instance,
      dagger.Lazy<CachePeriodControl> cache) {
    instance.cachePeriodControl = cache;
  }

  public static void injectFacebookAccessControl(DebugLandingFragment instance,
      dagger.Lazy<FacebookAccessControl> cache) {
    instance.facebookAccessControl = cache;
  }

  public static void injectFeedbackPeriodControl(DebugLandingFragment instance,
      dagger.Lazy<FeedbackPeriodControl> cache) {
    instance.feedbackPeriodControl = cache;
  }

  public static void injectHomeContentFeedUIFlag(DebugLandingFragment instance,
      dagger.Lazy<HomeContentFeedUIFlag> cache) {
    instance.homeContentFeedUIFlag = cache;
  }

  public static void injectNotificationUIFlag(DebugLandingFragment instance,
      dagger.Lazy<NotificationUIFlag> cache) {
    instance.notificationUIFlag = cache;
  }

  public static void injectPushPermissionControl(DebugLandingFragment instance,
      dagger.Lazy<PushPermissionControl> cache) {
    instance.pushPermissionControl = cache;
  }

  public static void injectTemplateFlag(DebugLandingFragment instance,
      dagger.Lazy<TemplateFlag> cache) {
    instance.templateFlag = cache;
  }

  /**
   * Like the other setters, this keeps the Lazy unopened, so nothing is created until the fragment
   * reads it.
   */
  public static void injectWillForceServerDown(DebugLandingFragment instance,
      dagger.Lazy<WillForceServerDown> cache) {
    instance.willForceServerDown = cache;
  }
}
