/*
 * Assigns the injected set of social account sessions to an account details fragment's field.
 */
package com.ixdenex.android.app.ui.screen.settings.details;

import java.util.Set;

import social.sessions.SocialAccountSession;

public final class AccountDetailsFragmentFieldSetter {
  public static void setEntries(AccountDetailsFragment instance, Set<SocialAccountSession> t) {
    instance.socialPlatforms = t;
  }
}
