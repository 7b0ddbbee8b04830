/*
 * Contract for injecting dependencies into a UserFollowingListFragment instance.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews;

public interface UserFollowingListFragmentInjector {
  void inject(UserFollowingListFragment fragment);
}
