package com.ixdenex.android.app.ui.screen.debug.main;

import com.ixdenex.android.app.data.cache.CachePeriodControl;
import com.ixdenex.android.app.data.feedback.FeedbackPeriodControl;
import com.ixdenex.android.app.data.network.WillForceServerDown;
import com.ixdenex.android.app.data.pushpermission.PushPermissionControl;
import com.ixdenex.android.app.ui.screen.feedrevamp.abtest.HomeContentFeedUIFlag;
import com.ixdenex.android.app.ui.screen.notif.NotificationUIFlag;
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl;
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag;

/**
 * Static setters, one per field. Each stores the passed zp.a_2 holder as is. The fields must not
 * be private for these assignments to compile from this class.
 */
public final class DebugLandingFragmentFieldInjector {
  public static void injectCachePeriodControl(DebugLandingFragment instance,
      zp.a_2<CachePeriodControl> cache) {
    instance.cachePeriodControl = cache;
  }

  public static void injectFacebookAccessControl(DebugLandingFragment instance,
      zp.a_2<FacebookAccessControl> cache) {
    instance.facebookAccessControl = cache;
  }

  public static void injectFeedbackPeriodControl(DebugLandingFragment instance,
      zp.a_2<FeedbackPeriodControl> cache) {
    instance.feedbackPeriodControl = cache;
  }

  public static void injectHomeContentFeedUIFlag(DebugLandingFragment instance,
      zp.a_2<HomeContentFeedUIFlag> cache) {
    instance.homeContentFeedUIFlag = cache;
  }

  public static void injectNotificationUIFlag(DebugLandingFragment instance,
      zp.a_2<NotificationUIFlag> cache) {
    instance.notificationUIFlag = cache;
  }

  public static void injectPushPermissionControl(DebugLandingFragment instance,
      zp.a_2<PushPermissionControl> cache) {
    instance.pushPermissionControl = cache;
  }

  public static void injectTemplateFlag(DebugLandingFragment instance,
      zp.a_2<TemplateFlag> cache) {
    instance.templateFlag = cache;
  }

  public static void injectWillForceServerDown(DebugLandingFragment instance,
      zp.a_2<WillForceServerDown> cache) {
    instance.willForceServerDown = cache;
  }
}
