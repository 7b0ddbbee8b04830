/*
 * Binds FindUserFragment's views and click handlers after its layout is inflated. The constructor
 * fills thirteen view fields on the fragment and attaches debounced click listeners to four views.
 * Two of those views, invite and refresh, are also stored as fragment fields. The private view
 * fields keep all four so unbind can detach the listeners. unbind clears the same fields and
 * listeners and must run at most once per binding.
 */
package com.ixdenex.android.app.ui.screen.finduser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;

public class FindUserFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where the null check uses it to detect a repeated
   * call.
   */
  private FindUserFragment target;

  private View inviteUserView;

  private View refreshView;

  private View findFacebookFriendsView;

  private View findContactFriendsView;

  /**
   * Every lookup throws if its id is absent, and typed lookups also throw if the view has another
   * class. The layout must therefore hold all fifteen ids with matching types.
   */
  public FindUserFragment_ViewBinding(final FindUserFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.panelFindUserStart = Utils.findRequiredView(source, R.id.panel_find_user_start, "field 'panelFindUserStart'");
    target.panelError = Utils.findRequiredViewAsType(source, R.id.panel_error, "field 'panelError'", ViewGroup.class);
    // One view serves as both the inviteUser field and the click source, so the description names
    // both. This makes a missing-view error say which binding needed it.
    view = Utils.findRequiredView(source, R.id.action_invite_friends, "field 'inviteUser' and method 'inviteUser'");
    target.inviteUser = view;
    inviteUserView = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind detaches
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteUser();
      }
    });
    target.resultHeader = Utils.findRequiredViewAsType(source, R.id.label_result_header, "field 'resultHeader'", TextView.class);
    target.userList = Utils.findRequiredViewAsType(source, R.id.list_user, "field 'userList'", LMSimpleRecyclerView.class);
    target.panelConnectivityError = Utils.findRequiredView(source, R.id.panel_connectivity_error, "field 'panelConnectivityError'");
    view = Utils.findRequiredView(source, R.id.action_refresh, "field 'refreshAction' and method 'refreshPage'");
    target.refreshAction = view;
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshPage();
      }
    });
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'errorMessage'", TextView.class);
    target.errorIcon = Utils.findRequiredViewAsType(source, R.id.icon_empty, "field 'errorIcon'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.suggestedUser = Utils.findRequiredViewAsType(source, R.id.panel_suggested_user, "field 'suggestedUser'", RelativeLayout.class);
    target.newSearch = Utils.findRequiredViewAsType(source, R.id.panel_search_tab, "field 'newSearch'", IxdenexSearchView.class);
    // These two buttons get click handlers but no fragment field, so only the private view fields
    // keep them for unbind.
    view = Utils.findRequiredView(source, R.id.button_find_facebook_friends, "method 'findFacebookFriends'");
    findFacebookFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findFacebookFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_find_contact_friends, "method 'findContactFriends'");
    findContactFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findContactFriends();
      }
    });
  }

  @Override
  public void unbind() {
    FindUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the bound views. Fragment code
    // running after unbind sees null for every one of them.
    target.toolbar = null;
    target.panelFindUserStart = null;
    target.panelError = null;
    target.inviteUser = null;
    target.resultHeader = null;
    target.userList = null;
    target.panelConnectivityError = null;
    target.refreshAction = null;
    target.errorMessage = null;
    target.errorIcon = null;
    target.swipeRefreshLayout = null;
    target.suggestedUser = null;
    target.newSearch = null;

    // Detaching each listener releases the captured target from that view; the private reference
    // is then dropped as well.
    inviteUserView.setOnClickListener(null);
    inviteUserView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    findFacebookFriendsView.setOnClickListener(null);
    findFacebookFriendsView = null;
    findContactFriendsView.setOnClickListener(null);
    findContactFriendsView = null;
  }
}
