/*
 * Static setters that write each given dependency directly into a UserProfileFragment field, so
 * those fields must be reachable from this package. injectSocialUserUseCase stores the UpdateUser
 * in userUseCase, while the other two store into findFriendUserGuide and notificationUIFlag.
 */
package com.ixdenex.android.app.ui.screen.profile;

import com.ixdenex.android.app.ui.screen.notif.NotificationUIFlag;
import com.ixdenex.android.domain.usecase.social.user.UpdateUser;

public final class UserProfileFragmentFieldInjector {
  public static void injectFindFriendUserGuide(UserProfileFragment userProfileFragment, FindFriendUserGuide findFriendUserGuide) {
    userProfileFragment.findFriendUserGuide = findFriendUserGuide;
  }

  public static void injectSocialUserUseCase(UserProfileFragment userProfileFragment, UpdateUser updateUser) {
    userProfileFragment.userUseCase = updateUser;
  }

  public static void injectNotificationUIFlag(UserProfileFragment userProfileFragment, NotificationUIFlag notificationUIFlag) {
    userProfileFragment.notificationUIFlag = notificationUIFlag;
  }
}
