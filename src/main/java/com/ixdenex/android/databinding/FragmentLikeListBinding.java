/*
 * Wraps the inflated fragment_like_list tree so callers reach its views through typed final fields
 * rather than repeated lookups. Both inflate overloads build the tree and hand its root to bind.
 * bind looks up each required view below the root in a fixed order and passes them, with the root,
 * to the private constructor. The references are set once and never change. If any lookup fails,
 * bind throws at the first absent id, so a partly filled binding is never returned.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Holds the views of fragment_like_list that its users reach, one field a view id.
 */
public final class FragmentLikeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final LMSwipeRefreshLayout refreshUserList;

  @NonNull
  public final LMSwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ContentAwareRecyclerView userList;

  @NonNull
  public final ContentAwareRecyclerView likesList;

  /**
   * Private, so every instance comes from bind, which has already rejected a null for each view.
   */
  private FragmentLikeListBinding(@NonNull ConstraintLayout rootView, @NonNull CommonContentErrorView errorView, @NonNull TextView labelTitle, @NonNull LMSwipeRefreshLayout refreshUserList, @NonNull LMSwipeRefreshLayout swipeToRefresh, @NonNull SearchView searchBar, @NonNull Toolbar toolbar, @NonNull ContentAwareRecyclerView userList, @NonNull ContentAwareRecyclerView likesList) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.labelTitle = labelTitle;
    this.refreshUserList = refreshUserList;
    this.swipeToRefresh = swipeToRefresh;
    this.searchBar = searchBar;
    this.toolbar = toolbar;
    this.userList = userList;
    this.likesList = likesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLikeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentLikeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root, which bind needs;
    // a non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.fragment_like_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentLikeListBinding bind(@NonNull View rootView) {
    // Each step stores its id before the lookup, so after a break id names the view that was not
    // found.
    int id;
    missingId: {
      // findChildViewById searches below rootView, never rootView itself, and returns null when no
      // descendant has the id or rootView is not a ViewGroup.
      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.refresh_user_list;
      LMSwipeRefreshLayout refreshUserList = ViewBindings.findChildViewById(rootView, id);
      if (refreshUserList == null) {
        break missingId;
      }

      id = R.id.refresh_user_list;
      LMSwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_list;
      ContentAwareRecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      id = R.id.user_list;
      ContentAwareRecyclerView likesList = ViewBindings.findChildViewById(rootView, id);
      if (likesList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentLikeListBinding((ConstraintLayout) rootView, errorView, labelTitle, refreshUserList, swipeToRefresh, searchBar, toolbar, userList, likesList);
    }
    // getResourceName turns the int into a name of the form package:id/entry, for example ending
    // in id/label_title when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
