/*
 * Binds the follower list screen's app bar, list, error view, pull-to-refresh layout and search
 * bar into the fragment, and wires the back icon to its handler. Unbind nulls those five fields
 * and removes the back listener, and it can run only once per binding.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.recyclerview.ContentAwareRecyclerView;

public class UserFollowerListFragment_ViewBinding implements Unbinder {
  private UserFollowerListFragment target;

  private View backView;

  public UserFollowerListFragment_ViewBinding(final UserFollowerListFragment target, View source) {
    this.target = target;

    View view;
    // The app bar is looked up as an AppBarLayout, so a layout whose appbar id holds another view
    // class fails here with an error naming 'appBar'.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.userFollowingList = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'userFollowingList'", ContentAwareRecyclerView.class);
    target.userFollowingListErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'userFollowingListErrorView'", CommonContentErrorView.class);
    target.refreshUserFollowingList = Utils.findRequiredViewAsType(source, R.id.refresh_user_list, "field 'refreshUserFollowingList'", LMSwipeRefreshLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchView.class);
    // The back icon gets only a listener and no fragment field; backView keeps it so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackIconClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserFollowerListFragment target = this.target;
    // Throws on a second call, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.userFollowingList = null;
    target.userFollowingListErrorView = null;
    target.refreshUserFollowingList = null;
    target.searchBar = null;

    // Removing the listener drops the back icon's reference to the anonymous listener and, through
    // it, to the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
