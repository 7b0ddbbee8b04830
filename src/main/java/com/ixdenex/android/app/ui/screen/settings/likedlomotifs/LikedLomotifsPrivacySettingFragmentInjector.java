/*
 * Lets a generated component inject members into a liked lomotifs privacy setting fragment.
 */
package com.ixdenex.android.app.ui.screen.settings.likedlomotifs;

public interface LikedLomotifsPrivacySettingFragmentInjector {
  void inject(LikedLomotifsPrivacySettingFragment likedLomotifsPrivacySettingFragment);
}
