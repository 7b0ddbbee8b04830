/*
 * Static setters, one per injected member of TermsFragment, each writing its argument straight
 * into the fragment's field with no null check. Because the fields are assigned from outside the
 * class, they cannot be private. A null argument is stored as is, and calling a setter twice
 * simply overwrites the earlier value.
 */
package com.ixdenex.android.app.ui.screen.social.terms;

import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider;
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource;
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService;

public final class TermsFragmentMembersInjector {

  public static void injectAuthUseCase(TermsFragment instance, SocialSessionService authUseCase) {
    instance.connectFacebookAccount = authUseCase;
  }

  public static void injectAuthHandler(TermsFragment instance, AuthStateProvider authHandler) {
    instance.connectGoogleAccount = authHandler;
  }

  public static void injectAuthTracker(TermsFragment instance, AuthStateSource authTracker) {
    instance.connectSnapchatAccount = authTracker;
  }

  public static void injectViewModelFactory(TermsFragment instance,
      TermsViewModel.Factory viewModelFactory) {
    // The factory stored here is the one the fragment relies on to build TermsViewModel.
    instance.viewModelFactory = viewModelFactory;
  }
}
