/*
 * Single method a component implements to inject SearchUserFragment's dependencies.
 */
package com.ixdenex.android.app.ui.screen.finduser.search;

public interface SearchUserFragmentInjector {
  void injectSearchUserFragment(SearchUserFragment searchUserFragment);
}
