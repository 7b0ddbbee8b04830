/*
 * Lets a generated component inject members into the social landing activity.
 */
package com.ixdenex.android.app.ui.screen.social;

public interface SocialLandingActivityInjector {
  void inject(SocialLandingActivity socialLandingActivity);
}
