/*
 * Wraps the div_user_content tree, a RelativeLayout whose twelve fields cover the app bar,
 * toolbar, search panel, refresh container, content grid, shimmer placeholder, empty view, error
 * panel with two texts and a refresh button, and a create button. inflate builds the tree
 * detached, optionally adds it to a parent and calls bind; bind resolves the twelve ids in order
 * and hands them to the private constructor. Every view is required, so the layout must contain
 * the loading, empty, error and content views together.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Holds the views of div_user_content that its users reach, one field a view id.
 */
public final class DivUserContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionRefresh;

  /**
   * Bound to the id appbar, spelled in lower case unlike this field.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Bound to the camel-case id btnCreateIxdenex.
   */
  @NonNull
  public final AppCompatButton createButton;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * Typed as the app's LMSimpleRecyclerView, so the view with grid_content must be of that class.
   */
  @NonNull
  public final LMSimpleRecyclerView gridContent;

  @NonNull
  public final TextView headerErrorMessage;

  @NonNull
  public final TextView labelErrorMessage;

  @NonNull
  public final LinearLayout panelError;

  @NonNull
  public final IxdenexSearchView panelSearchTab;

  /**
   * Filled from refresh_content, not an id named after this field.
   */
  @NonNull
  public final LMSwipeRefreshLayout refreshLayout;

  /**
   * A ShimmerFrameLayout from the shimmer library, held like the other fields with no animation
   * started in this class.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Twelve views plus the root, in the same order bind finds them.
   */
  private DivUserContentBinding(@NonNull RelativeLayout rootView, @NonNull Button actionRefresh, @NonNull AppBarLayout appBar, @NonNull AppCompatButton createButton, @NonNull LinearLayout emptyView, @NonNull LMSimpleRecyclerView gridContent, @NonNull TextView headerErrorMessage, @NonNull TextView labelErrorMessage, @NonNull LinearLayout panelError, @NonNull IxdenexSearchView panelSearchTab, @NonNull LMSwipeRefreshLayout refreshLayout, @NonNull ShimmerFrameLayout shimmerLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionRefresh = actionRefresh;
    this.appBar = appBar;
    this.createButton = createButton;
    this.emptyView = emptyView;
    this.gridContent = gridContent;
    this.headerErrorMessage = headerErrorMessage;
    this.labelErrorMessage = labelErrorMessage;
    this.panelError = panelError;
    this.panelSearchTab = panelSearchTab;
    this.refreshLayout = refreshLayout;
    this.shimmerLayout = shimmerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DivUserContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DivUserContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the RelativeLayout root rather than parent, which bind relies on;
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.div_user_content, parent, false);
    // parent must be non-null here, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DivUserContentBinding bind(@NonNull View rootView) {
    int id;
    // Twelve checks in sequence; when emptyView and toolbar are both missing, id is R.id.emptyView
    // at the break, so emptyView is the one reported and toolbar is never searched.
    missingId: {
      id = R.id.action_refresh;
      Button actionRefresh = ViewBindings.findChildViewById(rootView, id);
      if (actionRefresh == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnCreateIxdenex;
      AppCompatButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.grid_content;
      LMSimpleRecyclerView gridContent = ViewBindings.findChildViewById(rootView, id);
      if (gridContent == null) {
        break missingId;
      }

      id = R.id.header_error_message;
      TextView headerErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (headerErrorMessage == null) {
        break missingId;
      }

      id = R.id.label_error_message;
      TextView labelErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelErrorMessage == null) {
        break missingId;
      }

      id = R.id.panel_error;
      LinearLayout panelError = ViewBindings.findChildViewById(rootView, id);
      if (panelError == null) {
        break missingId;
      }

      id = R.id.panel_search_tab;
      IxdenexSearchView panelSearchTab = ViewBindings.findChildViewById(rootView, id);
      if (panelSearchTab == null) {
        break missingId;
      }

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the cast still fails with ClassCastException if the root is
      // not a RelativeLayout.
      return new DivUserContentBinding((RelativeLayout) rootView, actionRefresh, appBar, createButton, emptyView, gridContent, headerErrorMessage, labelErrorMessage, panelError, panelSearchTab, refreshLayout, shimmerLayout, toolbar);
    }
    // The message then ends with the missing entry, for example id/emptyView for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
