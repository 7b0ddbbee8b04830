/*
 * Wraps the dialog_feedback_option tree, rooted at a CoordinatorLayout, and gives typed fields for
 * its app bar, toolbar, three text views, swipe-to-refresh container, options list, loading bar
 * and error view. Construction goes through bind alone: the two inflate methods create the tree
 * and pass it on, and bind resolves nine ids in a fixed order before calling the private
 * constructor. Because every lookup must succeed, the layout has to contain all nine views,
 * including both the loading and error views, at once.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;

/**
 * Holds the views of dialog_feedback_option that its users reach, one field a view id.
 */
public final class DialogFeedbackOptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound to tv_title, while titleText below is bound to a separate id, title_text, so the two
   * fields refer to different views.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final CommonContentErrorView errorView;

  /**
   * Ten arguments in the same order as the fields; swapping two of the same type, such as the
   * TextViews, would still compile.
   */
  private DialogFeedbackOptionBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull TextView titleText, @NonNull TextView tvSectionTitle, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView rvOptions, @NonNull ProgressBar progressLoading, @NonNull CommonContentErrorView errorView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.titleText = titleText;
    this.tvSectionTitle = tvSectionTitle;
    this.swipeRefresh = swipeRefresh;
    this.rvOptions = rvOptions;
    this.progressLoading = progressLoading;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the layout's CoordinatorLayout rather than parent, which
    // bind needs for its cast.
    View root = inflater.inflate(R.layout.dialog_feedback_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogFeedbackOptionBinding bind(@NonNull View rootView) {
    int id;
    // The first null result ends the lookups; with swipe_refresh missing, rv_options and the two
    // after it are never searched and id stays at swipe_refresh.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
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

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.error_view;
      // CommonContentErrorView comes from this app's widget package; the view with error_view must
      // be of that class or the assignment throws ClassCastException.
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // Needs rootView to be a CoordinatorLayout, matching getRoot's return type.
      return new DialogFeedbackOptionBinding((CoordinatorLayout) rootView, appbar, toolbar, tvTitle, titleText, tvSectionTitle, swipeRefresh, rvOptions, progressLoading, errorView);
    }
    // id here is the id of the failed lookup, never an earlier found one, because each step
    // reassigns id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
