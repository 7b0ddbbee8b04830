/*
 * Gives typed access to the user list screen. inflate builds R.layout.screen_relative_user_list,
 * and bind finds its views under the root by id before building an instance with a
 * ConstraintLayout root. The seven public fields come from only four ids, so three pairs of fields
 * refer to the same view: refreshLayout and swipeRefresh, searchBar and searchView, userList and
 * recyclerView. Whichever name of a pair code uses, it acts on one view.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Holds the views of screen_relative_user_list that its users reach, one field a view id.
 */
public final class ScreenRelativeUserListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonContentErrorView errorView;

  /**
   * Looked up by refresh_user_list, the same id as swipeRefresh, so both fields hold one
   * LMSwipeRefreshLayout.
   */
  @NonNull
  public final LMSwipeRefreshLayout refreshLayout;

  @NonNull
  public final LMSwipeRefreshLayout swipeRefresh;

  /**
   * searchBar and searchView both come from the id search_bar and hold the same SearchView.
   */
  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ContentAwareRecyclerView userList;

  /**
   * The same view as userList; both come from the id user_list.
   */
  @NonNull
  public final ContentAwareRecyclerView recyclerView;

  private ScreenRelativeUserListBinding(@NonNull ConstraintLayout rootView, @NonNull CommonContentErrorView errorView, @NonNull LMSwipeRefreshLayout refreshLayout, @NonNull LMSwipeRefreshLayout swipeRefresh, @NonNull SearchView searchBar, @NonNull SearchView searchView, @NonNull ContentAwareRecyclerView userList, @NonNull ContentAwareRecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.refreshLayout = refreshLayout;
    this.swipeRefresh = swipeRefresh;
    this.searchBar = searchBar;
    this.searchView = searchView;
    this.userList = userList;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenRelativeUserListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenRelativeUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params for it. With attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_relative_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenRelativeUserListBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.refresh_user_list;
      LMSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // This second lookup of refresh_user_list searches the same tree again and returns the view
      // just found, so it cannot fail once the first lookup passed. The same holds for the
      // repeated search_bar and user_list lookups.
      id = R.id.refresh_user_list;
      LMSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.user_list;
      ContentAwareRecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      id = R.id.user_list;
      ContentAwareRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The constructor receives each shared view twice, once for each field of its pair. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      return new ScreenRelativeUserListBinding((ConstraintLayout) rootView, errorView, refreshLayout, swipeRefresh, searchBar, searchView, userList, recyclerView);
    }
    // Example: if search_bar is absent, the check after its first lookup breaks and the message
    // names search_bar; the second search_bar lookup is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
