/*
 * Binds the fragment_user_activity layout to three fields: a nested binding over one child view, a
 * swipe-refresh layout, and the root itself under a second name. inflate builds the tree and
 * passes the root to bind. bind finds the container view, wraps it by calling
 * NotificationsBinding2.bind, then finds the refresh layout. A missing id ends in a
 * NullPointerException naming it.
 */
package app.ui.binding;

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

public final class UserActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; its own views are reached through its fields.
   */
  @NonNull
  public final NotificationsBinding2 activityContainer;

  @NonNull
  public final LMSwipeRefreshLayout refreshUserActivitiesList;

  /**
   * The same object as rootView, stored under a second name rather than found by id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private UserActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull NotificationsBinding2 activityContainer,
      @NonNull LMSwipeRefreshLayout refreshUserActivitiesList,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.refreshUserActivitiesList = refreshUserActivitiesList;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but attached only below, when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.container_user_activity;
      // Found as a plain View so that it can be handed to the nested binding's bind.
      View activityContainerView = ViewBindings.findChildViewById(rootView, id);
      if (activityContainerView == null) {
        break missingId;
      }
      // Runs before the refresh layout lookup, so the nested bind runs even when
      // refresh_user_activities_list is absent.
      NotificationsBinding2 activityContainer = NotificationsBinding2.bind(activityContainerView);

      id = R.id.refresh_user_activities_list;
      LMSwipeRefreshLayout refreshUserActivitiesList = ViewBindings.findChildViewById(rootView, id);
      if (refreshUserActivitiesList == null) {
        break missingId;
      }

      // No lookup is needed: this is rootView cast to ConstraintLayout, the same cast applied when
      // building the instance.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new UserActivityBinding((ConstraintLayout) rootView, activityContainer,
          refreshUserActivitiesList, contentLayout);
    }
    // Only container_user_activity or refresh_user_activities_list can be named here, since those
    // are the only ids looked up in this method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
