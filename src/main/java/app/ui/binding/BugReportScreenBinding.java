/*
 * Binds the screen_settings_bug_report layout. inflate creates the view tree, and bind looks up
 * the app bar, error view, options list, swipe refresh layout, toolbar and title text inside it,
 * returning a binding only when all six are found. Fields are final and set once in the private
 * constructor, so a binding always points at one fixed tree whose root is a RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public final class BugReportScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final ContentAwareRecyclerView optionsList;

  @NonNull
  public final LMSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  private BugReportScreenBinding(@NonNull RelativeLayout root, @NonNull AppBarLayout appBar,
      @NonNull CommonContentErrorView errorView,
      @NonNull ContentAwareRecyclerView optionsList, @NonNull LMSwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView titleText) {
    this.root = root;
    this.appBar = appBar;
    this.errorView = errorView;
    this.optionsList = optionsList;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static BugReportScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only shapes the layout params, and the
    // optional addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.screen_settings_bug_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BugReportScreenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is set before
    // each search, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.appbar;
      // findChildViewById is generic, so each result is cast to the declared local type. A view
      // with the right id but a different class throws ClassCastException here rather than
      // reaching the null check.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.options_error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.options_list;
      ContentAwareRecyclerView optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.options_swipe_refresh;
      LMSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeded, so a missing child is reported
      // before a wrong root type would be.
      return new BugReportScreenBinding((RelativeLayout) rootView, appBar, errorView,
          optionsList, swipeRefresh, toolbar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
