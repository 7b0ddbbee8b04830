/*
 * Binds an already inflated options list screen with a CoordinatorLayout root, exposing its app
 * bar, toolbar, two title texts, swipe-refresh container, options RecyclerView, loading
 * ProgressBar and error view. Only bind is provided, so the caller inflates the layout and passes
 * the root. bind finds the eight children in a fixed order and builds the binding only if every
 * one is present; the first missing id is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OptionsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final TextView tvTitle;

  private OptionsListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CommonContentErrorView errorView, @NonNull ProgressBar progressLoading,
      @NonNull RecyclerView rvOptions, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView tvSectionTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.errorView = errorView;
    this.progressLoading = progressLoading;
    this.rvOptions = rvOptions;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvSectionTitle = tvSectionTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // id holds the id being looked up; breaking out of this block leaves it at the one that
    // returned null, which the code after the block turns into a readable name.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      // The ProgressBar, RecyclerView and SwipeRefreshLayout are each required; a layout lacking
      // any of them makes bind throw rather than return a partial binding.
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor is private and called only here, after every lookup returned non-null, so
      // each public field of a binding refers to a found view.
      return new OptionsListBinding((CoordinatorLayout) rootView, appbar, errorView, progressLoading,
          rvOptions, swipeRefresh, toolbar, tvSectionTitle, tvTitle);
    }
    // Example: with progress_loading absent, appbar and error_view are found, the third check
    // breaks out, and the message ends with id/progress_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
