/*
 * Inflates or binds the fragment_user_activity layout and holds references to a container and a
 * swipe refresh layout. Both inflate overloads end in bind. bind looks up the two ids in order and
 * throws at the first one absent, and it casts the root to ConstraintLayout.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Holds the views of fragment_user_activity that its users reach, one field a view id.
 */
public final class FragmentUserActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with id container_user_activity satisfies bind.
   */
  @NonNull
  public final View containerUserActivity;

  /**
   * Comes from the id refresh_user_activities_list. It must be an LMSwipeRefreshLayout.
   */
  @NonNull
  public final LMSwipeRefreshLayout refreshUserActivitiesList;

  private FragmentUserActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View containerUserActivity, @NonNull LMSwipeRefreshLayout refreshUserActivitiesList) {
    this.rootView = rootView;
    this.containerUserActivity = containerUserActivity;
    this.refreshUserActivitiesList = refreshUserActivitiesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, is passed to bind. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentUserActivityBinding bind(@NonNull View rootView) {
    // After a break, id is container_user_activity if that view was absent. Otherwise it is
    // refresh_user_activities_list, and the message names whichever it holds.
    int id;
    missingId: {
      id = R.id.container_user_activity;
      View containerUserActivity = ViewBindings.findChildViewById(rootView, id);
      if (containerUserActivity == null) {
        break missingId;
      }

      id = R.id.refresh_user_activities_list;
      LMSwipeRefreshLayout refreshUserActivitiesList = ViewBindings.findChildViewById(rootView, id);
      if (refreshUserActivitiesList == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new FragmentUserActivityBinding((ConstraintLayout) rootView, containerUserActivity, refreshUserActivitiesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
