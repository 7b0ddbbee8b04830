/*
 * Gives typed access to the bug report options screen. inflate builds
 * R.layout.screen_settings_bug_report, and bind finds an error view, an options list, a refresh
 * layout and a Toolbar under the root by id. It builds an instance only when all four exist, and
 * the root is cast to RelativeLayout and returned by getRoot.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Holds the views of screen_settings_bug_report that its users reach, one field a view id.
 */
public final class ScreenSettingsBugReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonContentErrorView optionsErrorView;

  @NonNull
  public final ContentAwareRecyclerView optionsList;

  /**
   * Found by the id options_swipe_refresh, not by swipe_refresh.
   */
  @NonNull
  public final LMSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; its only caller is bind, so each field is non-null whenever an instance exists.
   */
  private ScreenSettingsBugReportBinding(@NonNull RelativeLayout rootView, @NonNull CommonContentErrorView optionsErrorView, @NonNull ContentAwareRecyclerView optionsList, @NonNull LMSwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.optionsErrorView = optionsErrorView;
    this.optionsList = optionsList;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenSettingsBugReportBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenSettingsBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The addView below attaches the root when asked, and
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.screen_settings_bug_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenSettingsBugReportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the id of the missing view for the throw.
    missingId: {
      id = R.id.options_error_view;
      CommonContentErrorView optionsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (optionsErrorView == null) {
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

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ScreenSettingsBugReportBinding((RelativeLayout) rootView, optionsErrorView, optionsList, swipeRefresh, toolbar);
    }
    // Example: with options_list missing, the second check breaks and the message names
    // options_list; options_swipe_refresh and toolbar are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
