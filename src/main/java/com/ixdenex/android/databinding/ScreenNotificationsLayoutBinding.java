/*
 * Wraps an inflated screen_notifications_layout tree: a toolbar, a custom swipe-refresh layout and
 * an included sub-layout. The sub-layout is exposed as its own LayoutUserActivityContentBinding
 * rather than as a plain view. bind finds the three ids in order, then passes the included view to
 * that nested binding's bind before building the instance.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Holds the views of screen_notifications_layout that its users reach, one field a view id.
 */
public final class ScreenNotificationsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LMSwipeRefreshLayout refreshUserActivitiesList;

  /**
   * A nested binding rather than a view, so callers reach the views inside the included layout
   * through this field's own fields.
   */
  @NonNull
  public final LayoutUserActivityContentBinding containerUserActivity;

  private ScreenNotificationsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull LMSwipeRefreshLayout refreshUserActivitiesList, @NonNull LayoutUserActivityContentBinding containerUserActivity) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.refreshUserActivitiesList = refreshUserActivitiesList;
    this.containerUserActivity = containerUserActivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenNotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenNotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned value the layout root, which bind casts to ConstraintLayout.
    // Attaching is done separately with addView.
    View root = inflater.inflate(R.layout.screen_notifications_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenNotificationsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.refresh_user_activities_list;
      LMSwipeRefreshLayout refreshUserActivitiesList = ViewBindings.findChildViewById(rootView, id);
      if (refreshUserActivitiesList == null) {
        break missingId;
      }

      id = R.id.container_user_activity;
      // Found as a plain View first, so a missing container_user_activity is reported under that
      // id by this method before the nested bind runs.
      View containerUserActivityView = ViewBindings.findChildViewById(rootView, id);
      if (containerUserActivityView == null) {
        break missingId;
      }
      // This call sits after the break checks, so any exception it raises propagates directly
      // rather than going through the missing-id message below.
      LayoutUserActivityContentBinding containerUserActivity = LayoutUserActivityContentBinding.bind(containerUserActivityView);

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
      return new ScreenNotificationsLayoutBinding((ConstraintLayout) rootView, toolbar, refreshUserActivitiesList, containerUserActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
