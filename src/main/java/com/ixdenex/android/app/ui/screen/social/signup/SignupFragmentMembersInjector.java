/*
 * Static setters, one per injected member of SignupFragment, each writing its argument straight
 * into the fragment's field with no null check. Because the fields are assigned from outside the
 * class, they cannot be private. A null argument is stored as is, and calling a setter twice
 * simply overwrites the earlier value.
 */
package com.ixdenex.android.app.ui.screen.social.signup;

import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider;
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource;
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService;

public final class SignupFragmentMembersInjector {

  public static void injectAuthUseCase(SignupFragment instance, SocialSessionService authUseCase) {
    instance.connectFacebookAccount = authUseCase;
  }

  public static void injectAuthHandler(SignupFragment instance, AuthStateProvider authHandler) {
    instance.connectGoogleAccount = authHandler;
  }

  public static void injectAuthTracker(SignupFragment instance, AuthStateSource authTracker) {
    instance.connectSnapchatAccount = authTracker;
  }

  public static void injectViewModelFactory(SignupFragment instance,
      SignupViewModel.SignupViewModelFactory viewModelFactory) {
    // The factory stored here is the one the fragment relies on to build SignupViewModel.
    instance.viewModelFactory = viewModelFactory;
  }
}
