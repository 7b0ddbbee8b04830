/*
 * Supplies UserFollowerViewModel's class name as a string key; checkNotNullFromProvides throws if
 * that name is null.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews;

import jq.c_2;
import dagger.internal.Preconditions;

public final class UserFollowerViewModelKeyProvider implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(UserFollowerViewModelName.getViewModelClassName());
  }
}
