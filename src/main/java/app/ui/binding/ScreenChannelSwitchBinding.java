/*
 * Holds typed references to a screen built on a CoordinatorLayout. It contains an app bar with a
 * collapsing toolbar, a title and a right-hand action, a refreshable channel grid, an error view
 * with its container, and an explore button. inflate creates the layout and calls bind. bind finds
 * ten children by id in a fixed order and keeps them in final fields. The first child it cannot
 * find ends the process with a NullPointerException naming its id. Not every field name matches
 * its id, so bind shows which id feeds which field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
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

public final class ScreenChannelSwitchBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * This field is filled from the view with id action_explore, not from an id that matches the
   * field name.
   */
  public final AppCompatButton exploreButton;

  public final AppBarLayout appBar;

  public final TextView appbarRightAction;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final CommonContentErrorView errorView;

  /**
   * This container is a required view separate from errorView. bind finds each one by its own id
   * and does not check how they are nested.
   */
  public final FrameLayout errorViewContainer;

  public final ContentAwareRecyclerView myChannelGrid;

  public final LMSwipeRefreshLayout refreshMyChannel;

  public final Toolbar toolbar;

  /**
   * This field is filled from id tv_title.
   */
  public final TextView titleLabel;

  private ScreenChannelSwitchBinding(CoordinatorLayout rootView,
      AppCompatButton exploreButton, AppBarLayout appBar,
      TextView appbarRightAction, CollapsingToolbarLayout collapsingToolbar,
      CommonContentErrorView errorView, FrameLayout errorViewContainer,
      ContentAwareRecyclerView myChannelGrid,
      LMSwipeRefreshLayout refreshMyChannel, Toolbar toolbar,
      TextView titleLabel) {
    this.rootView = rootView;
    this.exploreButton = exploreButton;
    this.appBar = appBar;
    this.appbarRightAction = appbarRightAction;
    this.collapsingToolbar = collapsingToolbar;
    this.errorView = errorView;
    this.errorViewContainer = errorViewContainer;
    this.myChannelGrid = myChannelGrid;
    this.refreshMyChannel = refreshMyChannel;
    this.toolbar = toolbar;
    this.titleLabel = titleLabel;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ScreenChannelSwitchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given to inflate only for layout params. The view is added to the parent only
    // when attachToParent is true, and the parent must not be null in that case.
    View root = inflater.inflate(R.layout.screen_channel_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScreenChannelSwitchBinding bind(View rootView) {
    // Keeps the id being looked up so the code after the block can report which view was missing.
    int id;
    missingId: {
      id = R.id.action_explore;
      AppCompatButton exploreButton = ViewBindings.findChildViewById(rootView, id);
      if (exploreButton == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported. If both app_bar and toolbar are absent,
      // the message names app_bar, because the search stops there.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appbar_right_action;
      TextView appbarRightAction = ViewBindings.findChildViewById(rootView, id);
      if (appbarRightAction == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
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

      id = R.id.my_channel_grid;
      ContentAwareRecyclerView myChannelGrid = ViewBindings.findChildViewById(rootView, id);
      if (myChannelGrid == null) {
        break missingId;
      }

      id = R.id.refresh_my_channel;
      // The value is implicitly cast to LMSwipeRefreshLayout, so a view of another class under
      // refresh_my_channel fails here with ClassCastException.
      LMSwipeRefreshLayout refreshMyChannel = ViewBindings.findChildViewById(rootView, id);
      if (refreshMyChannel == null) {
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

      // The root is cast to CoordinatorLayout, so this binding cannot wrap a layout whose root is
      // of any other class.
      return new ScreenChannelSwitchBinding((CoordinatorLayout) rootView, exploreButton, appBar,
          appbarRightAction, collapsingToolbar, errorView, errorViewContainer, myChannelGrid,
          refreshMyChannel, toolbar, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
