/*
 * Holds typed references to a user content screen. It covers an app bar, toolbar, screen title and
 * search view; a swipe-refresh content grid; a shimmer placeholder with a nested gallery binding;
 * an error panel with header, message and refresh button; and empty-state layouts with a create
 * button. bind looks up fifteen child ids in a fixed order, stops at the first absent one and
 * throws naming it. The include is wrapped by ImageGalleryBinding.bind before the remaining
 * lookups run. inflate reads div_user_content and binds it, so callers get either a complete
 * binding or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserContentBinding implements ViewBinding {
  /**
   * The root, cast to RelativeLayout in bind; getRoot returns it with that narrower type.
   */
  private final RelativeLayout rootView;

  public final Button actionRefresh;

  public final AppBarLayout appBar;

  public final AppCompatButton createButton;

  /**
   * emptyView and emptyGroup are separate LinearLayouts found by different ids, and both must be
   * present for bind to succeed.
   */
  public final LinearLayout emptyView;

  public final LMSimpleRecyclerView gridContent;

  public final TextView errorMessageHeader;

  /**
   * Nested binding over the included shimmer layout rather than the raw view; its children are
   * reached through its own fields.
   */
  public final ImageGalleryBinding includedShimmer;

  public final TextView errorMessageLabel;

  public final TextView screenTitleLabel;

  public final LinearLayout errorPanel;

  public final IxdenexSearchView searchView;

  public final LMSwipeRefreshLayout refreshLayout;

  public final ShimmerFrameLayout shimmerLayout;

  public final Toolbar toolbar;

  public final LinearLayout emptyGroup;

  private UserContentBinding(RelativeLayout rootView, Button actionRefresh, AppBarLayout appBar,
      AppCompatButton createButton, LinearLayout emptyView, LMSimpleRecyclerView gridContent,
      TextView errorMessageHeader, ImageGalleryBinding includedShimmer, TextView errorMessageLabel,
      TextView screenTitleLabel, LinearLayout errorPanel, IxdenexSearchView searchView,
      LMSwipeRefreshLayout refreshLayout, ShimmerFrameLayout shimmerLayout, Toolbar toolbar,
      LinearLayout emptyGroup) {
    this.rootView = rootView;
    this.actionRefresh = actionRefresh;
    this.appBar = appBar;
    this.createButton = createButton;
    this.emptyView = emptyView;
    this.gridContent = gridContent;
    this.errorMessageHeader = errorMessageHeader;
    this.includedShimmer = includedShimmer;
    this.errorMessageLabel = errorMessageLabel;
    this.screenTitleLabel = screenTitleLabel;
    this.errorPanel = errorPanel;
    this.searchView = searchView;
    this.refreshLayout = refreshLayout;
    this.shimmerLayout = shimmerLayout;
    this.toolbar = toolbar;
    this.emptyGroup = emptyGroup;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static UserContentBinding bind(View rootView) {
    // Updated before each lookup, so after a break it names the view that failed, not the last one
    // that succeeded.
    int id;
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    missingId: {
      id = R.id.action_refresh;
      Button actionRefresh = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionRefresh == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnCreateIxdenex;
      AppCompatButton createButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.grid_content;
      LMSimpleRecyclerView gridContent = (LMSimpleRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (gridContent == null) {
        break missingId;
      }

      id = R.id.header_error_message;
      TextView errorMessageHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMessageHeader == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      // Only the include's root is checked here. Its inner views are left to
      // ImageGalleryBinding.bind, and any exception that call raises propagates before the later
      // lookups.
      View includedShimmer = ViewBindings.findChildViewById(rootView, id);
      if (includedShimmer == null) {
        break missingId;
      }
      ImageGalleryBinding binding_includedShimmer = ImageGalleryBinding.bind(includedShimmer);

      id = R.id.label_error_message;
      TextView errorMessageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMessageLabel == null) {
        break missingId;
      }

      id = R.id.label_screen_title;
      TextView screenTitleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (screenTitleLabel == null) {
        break missingId;
      }

      id = R.id.panel_error;
      LinearLayout errorPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.panel_search_tab;
      IxdenexSearchView searchView = (IxdenexSearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The explore channel binding also uses the refresh_content and shimmer_layout ids. Each
      // lookup searches only under the root passed in, so the two screens do not clash.
      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshLayout = (LMSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_group_empty;
      LinearLayout emptyGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      // Fifteen lookups feed sixteen arguments because the root is passed separately. The order
      // must match the private constructor exactly: several arguments share types such as TextView
      // and LinearLayout, so a swap would still compile.
      return new UserContentBinding((RelativeLayout) rootView, actionRefresh, appBar, createButton,
          emptyView, gridContent, errorMessageHeader, binding_includedShimmer, errorMessageLabel,
          screenTitleLabel, errorPanel, searchView, refreshLayout, shimmerLayout, toolbar,
          emptyGroup);
    }
    // For example, if both appbar and toolbar are missing, the appbar lookup breaks first, so the
    // message names appbar and toolbar is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static UserContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached from parent and added only when attachToParent is true; a true flag with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.div_user_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
