package com.ixdenex.android.app.ui.screen.profile.ixdenex;

import jq.c_2;
import jq.d_2;

public final class UserLomotifsViewModelKeyProvider implements c_2<String> {
  public static String getViewModelKey() {
    // The key is derived from the class name string, so renaming or moving the view model changes
    // the key.
    return d_2.d(UserLomotifsViewModelName.getViewModelClassName());
  }
}
