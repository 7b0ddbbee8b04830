/*
 * Entry point that injects the members of a LikesFragment.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.likes;

public interface LikesFragmentEntryPoint {

    void injectLikesFragment(LikesFragment likesFragment);
}
