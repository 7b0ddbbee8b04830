package com.ixdenex.android.app.ui.screen.social.birthday;

import jq.c_2;
import jq.d_2;

/**
 * The qualified name comes only from SetUserBirthdayViewModelName's string, so renaming the view
 * model means updating that.
 */
public final class SetUserBirthdayViewModelQualifier implements c_2<String> {
  public static String getQualifiedName() {
    return d_2.d(SetUserBirthdayViewModelName.getClassName());
  }
}
