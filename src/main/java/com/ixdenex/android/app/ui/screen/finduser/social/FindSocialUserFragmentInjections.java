package com.ixdenex.android.app.ui.screen.finduser.social;

import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl;
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService;

import api.endpoints.SocialAccountApi;

import injection.CacheRepository;

/**
 * Each method writes one field directly, and the method names differ from the fields:
 * injectSocialUserDependency sets socialAccountApi. There is no null check, so a null
 * implementation is stored as is.
 */
public final class FindSocialUserFragmentInjections {
  public static void injectAuthUseCase(FindSocialUserFragment instance,
      SocialSessionService implementation) {
    instance.connectFacebookAccountUseCase = implementation;
  }

  public static void injectFacebookAccessControl(FindSocialUserFragment instance,
      CacheRepository<FacebookAccessControl> implementation) {
    instance.facebookAccessibilityControl = implementation;
  }

  public static void injectSocialUserDependency(FindSocialUserFragment instance,
      SocialAccountApi implementation) {
    instance.socialAccountApi = implementation;
  }

  public static void injectSocialUserHelper(FindSocialUserFragment instance,
      FindSocialUserViewModelFactory implementation) {
    instance.viewModelFactory = implementation;
  }
}
