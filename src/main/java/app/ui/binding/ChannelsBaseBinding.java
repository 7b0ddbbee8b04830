/*
 * Gives typed access to the thirteen child views of the screen_channels_base layout, whose root is
 * a CoordinatorLayout. Either inflate overload builds the tree and passes the root to bind; bind
 * looks up each child by ID in a fixed order and throws naming the first missing one. The screen
 * holds two parallel sets of list, error view and error container: one set for the main content
 * and one, next to the search bar, for filtered or search results. All references are fixed once
 * the holder is built, and getRoot returns the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Instances come only from bind, since the constructor is private, and every field is final.
 */
@SuppressWarnings("all")
public final class ChannelsBaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton appbarRightAction;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * contentList and filteredContentList share a type but come from different IDs, content_list and
   * filtered_content_list, so they are separate lists.
   */
  @NonNull
  public final ContentAwareRecyclerView contentList;

  /**
   * errorView and searchErrorView share a type but are looked up under error_view and
   * search_error_view, so each is a separate view.
   */
  @NonNull
  public final CommonContentErrorView errorView;

  /**
   * Each error view has its own container, looked up separately under error_view_container and
   * search_error_view_container.
   */
  @NonNull
  public final FrameLayout errorViewContainer;

  @NonNull
  public final ContentAwareRecyclerView filteredContentList;

  @NonNull
  public final LMSwipeRefreshLayout refreshList;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final CommonContentErrorView searchErrorView;

  @NonNull
  public final FrameLayout searchErrorViewContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleLabel;

  private ChannelsBaseBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatButton appbarRightAction,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ContentAwareRecyclerView contentList, @NonNull CommonContentErrorView errorView,
      @NonNull FrameLayout errorViewContainer, @NonNull ContentAwareRecyclerView filteredContentList,
      @NonNull LMSwipeRefreshLayout refreshList, @NonNull SearchView searchBar,
      @NonNull CommonContentErrorView searchErrorView,
      @NonNull FrameLayout searchErrorViewContainer, @NonNull Toolbar toolbar,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appbarRightAction = appbarRightAction;
    this.collapsingToolbar = collapsingToolbar;
    this.contentList = contentList;
    this.errorView = errorView;
    this.errorViewContainer = errorViewContainer;
    this.filteredContentList = filteredContentList;
    this.refreshList = refreshList;
    this.searchBar = searchBar;
    this.searchErrorView = searchErrorView;
    this.searchErrorViewContainer = searchErrorViewContainer;
    this.toolbar = toolbar;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument overload with no parent and no attaching, so the root gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static ChannelsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself when asked; a null parent with attachToParent true fails at addView with
   * NullPointerException.
   */
  @NonNull
  public static ChannelsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_channels_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any of the thirteen required IDs.
    return bind(root);
  }

  /**
   * The labeled block lets the first null lookup jump to the error path and skip every lookup
   * after it, so only the first missing ID in this order is reported.
   */
  @NonNull
  public static ChannelsBaseBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appbar_right_action;
      AppCompatButton appbarRightAction = ViewBindings.findChildViewById(rootView, id);
      if (appbarRightAction == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content_list;
      // The generic lookup is assigned to ContentAwareRecyclerView, so a view of another class
      // under this ID throws ClassCastException here.
      ContentAwareRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.error_view_container;
      FrameLayout errorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainer == null) {
        break missingId;
      }

      id = R.id.filtered_content_list;
      ContentAwareRecyclerView filteredContentList = ViewBindings.findChildViewById(rootView, id);
      if (filteredContentList == null) {
        break missingId;
      }

      id = R.id.refresh_list;
      LMSwipeRefreshLayout refreshList = ViewBindings.findChildViewById(rootView, id);
      if (refreshList == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_error_view;
      CommonContentErrorView searchErrorView = ViewBindings.findChildViewById(rootView, id);
      if (searchErrorView == null) {
        break missingId;
      }

      id = R.id.search_error_view_container;
      FrameLayout searchErrorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchErrorViewContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded; the root is cast to CoordinatorLayout
      // only here, after its children were found.
      return new ChannelsBaseBinding((CoordinatorLayout) rootView, appBar, appbarRightAction,
          collapsingToolbar, contentList, errorView, errorViewContainer, filteredContentList,
          refreshList, searchBar, searchErrorView, searchErrorViewContainer, toolbar, titleLabel);
    }
    // getResourceName gives the package:type/entry form of the ID, so a layout without search_bar
    // yields a message ending in id/search_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
