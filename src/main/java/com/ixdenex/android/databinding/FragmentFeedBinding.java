/*
 * Exposes the feed screen's views as final fields: the app bar, toolbar, refresh wrapper, feed
 * list, error view, an overlay, a Compose host and a nested binding for an included sheet. inflate
 * inflates the layout and delegates to bind, which looks up each id in turn and aborts at the
 * first one that is missing. Unlike the other lookups, the feed_detail view is passed to
 * BottomSheetTabsBinding.bind, so callers reach that sheet's views through feedDetail.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.BottomSheetTabsBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

/**
 * Holds the views of fragment_feed that its users reach, one field a view id.
 */
public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout refreshFeed;

  @NonNull
  public final ContentAwareRecyclerView listIxdenexFeed;

  @NonNull
  public final CommonContentErrorView errorView;

  /**
   * Typed as plain View, so bind checks only that some view carries overlay_sheet, not its class.
   */
  @NonNull
  public final View overlaySheet;

  /**
   * Holds the ComposeView that sits inside this view-based layout; the binding keeps only the
   * reference.
   */
  @NonNull
  public final ComposeView ratingDialog;

  /**
   * Holds a binding object built from the view found under R.id.feed_detail, not that view itself.
   */
  @NonNull
  public final BottomSheetTabsBinding feedDetail;

  private FragmentFeedBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout refreshFeed, @NonNull ContentAwareRecyclerView listIxdenexFeed, @NonNull CommonContentErrorView errorView, @NonNull View overlaySheet, @NonNull ComposeView ratingDialog, @NonNull BottomSheetTabsBinding feedDetail) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.refreshFeed = refreshFeed;
    this.listIxdenexFeed = listIxdenexFeed;
    this.errorView = errorView;
    this.overlaySheet = overlaySheet;
    this.ratingDialog = ratingDialog;
    this.feedDetail = feedDetail;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent while still
    // returning the root itself; attaching happens below only on request, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    int id;
    // As in the other bindings, id is set before each lookup so that a break leaves the missing id
    // for the error message.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.refresh_feed;
      SwipeRefreshLayout refreshFeed = ViewBindings.findChildViewById(rootView, id);
      if (refreshFeed == null) {
        break missingId;
      }

      id = R.id.list_ixdenex_feed;
      ContentAwareRecyclerView listIxdenexFeed = ViewBindings.findChildViewById(rootView, id);
      if (listIxdenexFeed == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.overlay_sheet;
      View overlaySheet = ViewBindings.findChildViewById(rootView, id);
      if (overlaySheet == null) {
        break missingId;
      }

      id = R.id.rating_dialog;
      ComposeView ratingDialog = ViewBindings.findChildViewById(rootView, id);
      if (ratingDialog == null) {
        break missingId;
      }

      id = R.id.feed_detail;
      // Kept as a plain View because the next step turns it into a binding instead of storing it.
      View feedDetailView = ViewBindings.findChildViewById(rootView, id);
      if (feedDetailView == null) {
        break missingId;
      }
      // Runs only once feed_detail was found; any exception from BottomSheetTabsBinding.bind
      // propagates out of this method before FragmentFeedBinding is built.
      BottomSheetTabsBinding feedDetail = BottomSheetTabsBinding.bind(feedDetailView);

      // The cast to CoordinatorLayout throws ClassCastException if the layout's root is another
      // type.
      return new FragmentFeedBinding((CoordinatorLayout) rootView, appBar, toolbar, refreshFeed, listIxdenexFeed, errorView, overlaySheet, ratingDialog, feedDetail);
    }
    // Example: a missing rating_dialog leaves id as R.id.rating_dialog, and the message ends with
    // id/rating_dialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
