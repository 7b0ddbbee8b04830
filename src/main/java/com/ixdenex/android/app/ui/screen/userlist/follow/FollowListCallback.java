package com.ixdenex.android.app.ui.screen.userlist.follow;

/**
 * Told the total count of a follower / following list when it loads (the two list screens name
 * the call differently).
 */
public interface FollowListCallback {
    default void updateCount(int count) {}

    default void onCountChanged(int count) {}
}
