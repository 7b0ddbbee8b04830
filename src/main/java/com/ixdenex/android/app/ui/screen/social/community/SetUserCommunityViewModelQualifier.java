/*
 * Supplies the community view model's class name as a String through c_2, after Dagger's
 * provides-style null check, which throws on null.
 */
package com.ixdenex.android.app.ui.screen.social.community;

import jq.c_2;
import dagger.internal.Preconditions;

public final class SetUserCommunityViewModelQualifier implements c_2<String> {
  public static String getQualifiedName() {
    return Preconditions.checkNotNullFromProvides(SetUserCommunityViewModelName.getClassName());
  }
}
