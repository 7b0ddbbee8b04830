package com.ixdenex.android.app.ui.screen.settings.accounts;

import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl;
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService;
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider;
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource;

import api.endpoints.u_2;

/**
 * Injects fields of {@link LinkedAccountsFragment}.
 */
public final class LinkedAccountsFragmentMembersInjector {

  /**
   * Sets the {@code connectFacebookAccount} field of {@code instance}.
   *
   * @param instance  the fragment to inject
   * @param socialSessionService  the value to set
   */
  public static void setAccountLinkUseCase(LinkedAccountsFragment instance,
      SocialSessionService socialSessionService) {
    // Direct field write, so connectFacebookAccount must be visible in this package. Null is
    // stored without a check.
    instance.connectFacebookAccount = socialSessionService;
  }

  /**
   * Sets the {@code connectGoogleAccount} field of {@code instance}.
   *
   * @param instance  the fragment to inject
   * @param authStateProvider  the value to set
   */
  public static void setAccountUnlinkUseCase(LinkedAccountsFragment instance,
      AuthStateProvider authStateProvider) {
    // Stores authStateProvider in connectGoogleAccount, replacing any earlier value.
    instance.connectGoogleAccount = authStateProvider;
  }

  /**
   * Sets the {@code connectSnapchatAccount} field of {@code instance}.
   *
   * @param instance  the fragment to inject
   * @param authStateSource  the value to set
   */
  public static void setAccountStatusUseCase(LinkedAccountsFragment instance,
      AuthStateSource authStateSource) {
    // Stores authStateSource in connectSnapchatAccount; nothing checks for null.
    instance.connectSnapchatAccount = authStateSource;
  }

  /**
   * Sets the {@code facebookAccessibilityControl} field of {@code instance}.
   *
   * @param instance  the fragment to inject
   * @param facebookAccessibilityControl  the value to set
   */
  public static void setFacebookAccessControl(LinkedAccountsFragment instance,
      dagger.Lazy<FacebookAccessControl> facebookAccessibilityControl) {
    // The zp.a_2 holder itself is stored; no FacebookAccessControl is obtained here.
    instance.facebookAccessibilityControl = facebookAccessibilityControl;
  }

  /**
   * Sets the view-model factory of {@code instance}.
   *
   * @param instance  the fragment to inject
   * @param factory  the LinkedAccountsViewModel factory to set
   */
  public static void setViewModelFactory(LinkedAccountsFragment instance,
      LinkedAccountsViewModel.Factory factory) {
    // Overwrites factory on every call, and a null argument is kept as is.
    instance.factory = factory;
  }

  /**
   * Sets the {@code accountsTracker} field of {@code instance}.
   *
   * @param instance  the fragment to inject
   * @param accountsTracker  the value to set
   */
  public static void setUserSessionProvider(LinkedAccountsFragment instance,
      u_2 accountsTracker) {
    // Assigns the u_2 value to accountsTracker unchanged.
    instance.accountsTracker = accountsTracker;
  }
}
