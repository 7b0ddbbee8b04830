/*
 * Single method a component implements to inject FindSocialUserFragment's dependencies.
 */
package com.ixdenex.android.app.ui.screen.finduser.social;

public interface FindSocialUserFragmentInjector {
  void injectFindSocialUserFragment(FindSocialUserFragment findSocialUserFragment);
}
