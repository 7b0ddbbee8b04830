/*
 * Binds the following list screen's views into the fragment and wires the back icon to its
 * handler; unbind nulls the five view fields and removes the listener. It matches the follower
 * list binding except that the app bar is taken as a plain View into a field called appbar.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.recyclerview.ContentAwareRecyclerView;

public class UserFollowingListFragment_ViewBinding implements Unbinder {
  private UserFollowingListFragment target;

  private View backView;

  public UserFollowingListFragment_ViewBinding(final UserFollowingListFragment target, View source) {
    this.target = target;

    View view;
    // No type check is made here, so any view under this id is accepted.
    target.appbar = Utils.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.userFollowingList = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'userFollowingList'", ContentAwareRecyclerView.class);
    target.userFollowingListErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'userFollowingListErrorView'", CommonContentErrorView.class);
    // Each typed lookup throws if its id is missing or holds another class, and the error names
    // the field.
    target.refreshUserFollowingList = Utils.findRequiredViewAsType(source, R.id.refresh_user_list, "field 'refreshUserFollowingList'", LMSwipeRefreshLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackIconClicked'");
    backView = view;
    // Debounced, so quick repeated taps call onBackIconClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserFollowingListFragment target = this.target;
    // Throws on a second call, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.userFollowingList = null;
    target.userFollowingListErrorView = null;
    target.refreshUserFollowingList = null;
    target.searchBar = null;

    // Removing the listener stops the back icon from calling into a fragment whose views are gone.
    backView.setOnClickListener(null);
    backView = null;
  }
}
