/*
 * Gives typed access to the views of the fragment_main_feed layout, whose root is a
 * CoordinatorLayout. inflate builds the tree and hands the root to bind, which looks up eight
 * children by ID in a fixed order and throws naming the first missing one. One child, feed_detail,
 * is not stored as a view but passed to BottomSheetTabsBinding.bind, and that nested holder is
 * kept. rootLayout and getRoot both return the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Instances come only from bind, and every field is final and set once in the constructor.
 */
@SuppressWarnings("all")
public final class MainFeedBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CommonContentErrorView errorView;

  /**
   * Holds the nested holder built from the feed_detail view, not the view itself.
   */
  @NonNull
  public final BottomSheetTabsBinding feedDetail;

  @NonNull
  public final ContentAwareRecyclerView listIxdenexFeed;

  /**
   * Typed as a plain View, so bind accepts any view class under overlay_sheet.
   */
  @NonNull
  public final View overlaySheet;

  @NonNull
  public final ComposeView ratingDialog;

  @NonNull
  public final LMSwipeRefreshLayout refreshFeed;

  /**
   * Always the same object as rootView, taken by a cast in bind rather than by an ID lookup.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private MainFeedBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CommonContentErrorView errorView, @NonNull BottomSheetTabsBinding feedDetail,
      @NonNull ContentAwareRecyclerView listIxdenexFeed, @NonNull View overlaySheet,
      @NonNull ComposeView ratingDialog, @NonNull LMSwipeRefreshLayout refreshFeed,
      @NonNull CoordinatorLayout rootLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.errorView = errorView;
    this.feedDetail = feedDetail;
    this.listIxdenexFeed = listIxdenexFeed;
    this.overlaySheet = overlaySheet;
    this.ratingDialog = ratingDialog;
    this.refreshFeed = refreshFeed;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself when asked; a null parent with attachToParent true fails at addView with
   * NullPointerException.
   */
  @NonNull
  public static MainFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets the first null lookup jump to the error path and skip the rest, so only
   * the first missing ID in this order is reported.
   */
  @NonNull
  public static MainFeedBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.feed_detail;
      // Found as a plain View because this holder keeps only what the nested bind below builds
      // from it.
      View feedDetail = ViewBindings.findChildViewById(rootView, id);
      if (feedDetail == null) {
        break missingId;
      }
      // Runs between the feed_detail and list_ixdenex_feed lookups, so whatever this call does
      // happens before the remaining IDs are checked; id still holds feed_detail during the call.
      BottomSheetTabsBinding bindingFeedDetail = BottomSheetTabsBinding.bind(feedDetail);

      id = R.id.list_ixdenex_feed;
      ContentAwareRecyclerView listIxdenexFeed = ViewBindings.findChildViewById(rootView, id);
      if (listIxdenexFeed == null) {
        break missingId;
      }

      id = R.id.overlay_sheet;
      View overlaySheet = ViewBindings.findChildViewById(rootView, id);
      if (overlaySheet == null) {
        break missingId;
      }

      id = R.id.ratingDialog;
      ComposeView ratingDialog = ViewBindings.findChildViewById(rootView, id);
      if (ratingDialog == null) {
        break missingId;
      }

      id = R.id.refresh_feed;
      LMSwipeRefreshLayout refreshFeed = ViewBindings.findChildViewById(rootView, id);
      if (refreshFeed == null) {
        break missingId;
      }

      // Casts instead of looking up, so id stays at refresh_feed and this step never breaks to the
      // error path; a root of another type throws ClassCastException here, before the toolbar
      // lookup.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for the private field, which is the same object as rootLayout.
      return new MainFeedBinding((CoordinatorLayout) rootView, appBar, errorView, bindingFeedDetail,
          listIxdenexFeed, overlaySheet, ratingDialog, refreshFeed, rootLayout, toolbar);
    }
    // getResourceName gives the package:type/entry form, so a layout lacking ratingDialog yields a
    // message ending in id/ratingDialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
