/*
 * Holds typed references to the views of the channels-explore screen. inflate creates the tree
 * from screen_channels_explore and passes its root to bind. bind looks up fifteen child views in a
 * fixed order and either builds the binding or throws on the first id it cannot find. Callers read
 * the public fields after bind returns; the fields are final, so a rebuilt view tree needs a new
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public final class ChannelsExploreBinding implements ViewBinding {
  /**
   * root is private and reached only through getRoot, which returns it as a CoordinatorLayout
   * rather than the plain View the interface declares.
   */
  private final CoordinatorLayout root;

  public final AppBarLayout appBar;

  public final TextView appbarRightAction;

  public final Button btnCreate;

  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * contentList and filteredContentList share a type, as do errorView and searchErrorView; only
   * the id used in bind tells each pair apart, so swapping those ids would swap the fields without
   * any error.
   */
  public final ContentAwareRecyclerView contentList;

  public final CommonContentErrorView errorView;

  public final FrameLayout errorViewContainer;

  public final ContentAwareRecyclerView filteredContentList;

  public final LMSwipeRefreshLayout refreshList;

  public final RecyclerView rvCategories;

  public final SearchView searchBar;

  public final CommonContentErrorView searchErrorView;

  public final FrameLayout searchErrorViewContainer;

  public final Toolbar toolbar;

  public final TextView tvTitle;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that none of the
   * arguments is null.
   */
  private ChannelsExploreBinding(CoordinatorLayout root, AppBarLayout appBar,
      TextView appbarRightAction, Button btnCreate,
      CollapsingToolbarLayout collapsingToolbar,
      ContentAwareRecyclerView contentList, CommonContentErrorView errorView,
      FrameLayout errorViewContainer,
      ContentAwareRecyclerView filteredContentList,
      LMSwipeRefreshLayout refreshList, RecyclerView rvCategories,
      SearchView searchBar, CommonContentErrorView searchErrorView,
      FrameLayout searchErrorViewContainer, Toolbar toolbar,
      TextView tvTitle) {
    this.root = root;
    this.appBar = appBar;
    this.appbarRightAction = appbarRightAction;
    this.btnCreate = btnCreate;
    this.collapsingToolbar = collapsingToolbar;
    this.contentList = contentList;
    this.errorView = errorView;
    this.errorViewContainer = errorViewContainer;
    this.filteredContentList = filteredContentList;
    this.refreshList = refreshList;
    this.rvCategories = rvCategories;
    this.searchBar = searchBar;
    this.searchErrorView = searchErrorView;
    this.searchErrorViewContainer = searchErrorViewContainer;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  public static ChannelsExploreBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater read layout params from parent without attaching; attaching
    // by hand afterwards keeps a single path into bind. parent must be non-null when
    // attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.screen_channels_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChannelsExploreBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is the single exit for failures: each break skips the constructor call and
    // lands on the error path, with id still holding the id just tried.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches below rootView and returns null when nothing matches, and that
      // null is the signal to break.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appbar_right_action;
      TextView appbarRightAction = ViewBindings.findChildViewById(rootView, id);
      if (appbarRightAction == null) {
        break missingId;
      }

      id = R.id.btn_create;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content_list;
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

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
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
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new ChannelsExploreBinding((CoordinatorLayout) rootView, appBar, appbarRightAction,
          btnCreate, collapsingToolbar, contentList, errorView, errorViewContainer,
          filteredContentList, refreshList, rvCategories, searchBar, searchErrorView,
          searchErrorViewContainer, toolbar, tvTitle);
    }
    // getResourceName turns the numeric id back into its full name, so a layout lacking tv_title
    // yields a message ending in ":id/tv_title". Only the first missing view in lookup order is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
