/*
 * Inflates or binds the fragment_search_ixdenex_users layout and holds typed references to its
 * refresh button, result header, user list, connectivity error panel, error panel and swipe
 * refresh. Both inflate overloads end in bind, which looks up six ids under the root in order and
 * either builds the binding or throws at the first one absent. The error panel is the odd one out:
 * it is found as a plain View and passed to ErrorStateBinding.bind, so its field holds that nested
 * binding rather than a view.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import app.ui.binding.ErrorStateBinding;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

/**
 * Holds the views of fragment_search_ixdenex_users that its users reach, one field a view id.
 */
public final class FragmentSearchIxdenexUsersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton refreshButton;

  @NonNull
  public final TextView resultHeader;

  @NonNull
  public final LMSimpleRecyclerView userList;

  @NonNull
  public final LinearLayout connectivityErrorPanel;

  /**
   * Built in bind from the view with id panel_error, so this field is a nested binding and not a
   * view.
   */
  @NonNull
  public final ErrorStateBinding errorPanel;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentSearchIxdenexUsersBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton refreshButton, @NonNull TextView resultHeader, @NonNull LMSimpleRecyclerView userList, @NonNull LinearLayout connectivityErrorPanel, @NonNull ErrorStateBinding errorPanel, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.refreshButton = refreshButton;
    this.resultHeader = resultHeader;
    this.userList = userList;
    this.connectivityErrorPanel = connectivityErrorPanel;
    this.errorPanel = errorPanel;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchIxdenexUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchIxdenexUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the layout root and not
    // the parent. Attaching, when asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_ixdenex_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentSearchIxdenexUsersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names do not always match ids: refreshButton is action_refresh and resultHeader is
      // label_result_header. The error message uses the id's resource name.
      id = R.id.action_refresh;
      AppCompatButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.label_result_header;
      TextView resultHeader = ViewBindings.findChildViewById(rootView, id);
      if (resultHeader == null) {
        break missingId;
      }

      id = R.id.list_user;
      LMSimpleRecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      id = R.id.panel_connectivity_error;
      LinearLayout connectivityErrorPanel = ViewBindings.findChildViewById(rootView, id);
      if (connectivityErrorPanel == null) {
        break missingId;
      }

      id = R.id.panel_error;
      // Typed as View because it is only handed on to ErrorStateBinding.bind at the constructor
      // call below.
      View errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with ClassCastException even when all six ids were found.
      return new FragmentSearchIxdenexUsersBinding((RelativeLayout) rootView, refreshButton, resultHeader, userList, connectivityErrorPanel, ErrorStateBinding.bind(errorPanel), swipeRefresh);
    }
    // This is reached only through a break. id then holds the first id, in the order checked
    // above, that had no matching view. For example, if action_refresh and label_result_header
    // were found but list_user was not, it holds list_user.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
