/*
 * Static setters that each store one dependency directly in a LoginFragment field, which requires
 * those fields to be accessible from this package. For instance, injectAuthService fills
 * connectFacebookAccount and injectViewModelFactory fills viewModelFactory.
 */
package com.ixdenex.android.app.ui.screen.social.login;

import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider;
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource;
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService;

public final class LoginFragmentInjector {
  public static void injectAuthService(LoginFragment instance,
      SocialSessionService authService) {
    instance.connectFacebookAccount = authService;
  }

  public static void injectLoginUseCase(LoginFragment instance, AuthStateProvider loginUseCase) {
    instance.connectGoogleAccount = loginUseCase;
  }

  public static void injectAuthUseCase(LoginFragment instance, AuthStateSource authUseCase) {
    instance.connectSnapchatAccount = authUseCase;
  }

  public static void injectViewModelFactory(LoginFragment instance,
      LoginViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
