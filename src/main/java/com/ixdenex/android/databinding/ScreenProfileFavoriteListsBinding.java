/*
 * Gives typed access to the four views of the favorite lists screen. inflate builds
 * R.layout.screen_profile_favorite_lists and passes its root to bind. bind finds a TabLayout, a
 * pager, a separator view and a Toolbar under the root by id, and builds an instance only when all
 * four exist. The root is cast to CoordinatorLayout and returned by getRoot.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMViewPager;

/**
 * Holds the views of screen_profile_favorite_lists that its users reach, one field a view id.
 */
public final class ScreenProfileFavoriteListsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found by the id favorite_list_navigation, not by an id matching the field name.
   */
  @NonNull
  public final TabLayout favoriteListTabs;

  /**
   * Found by the id pager_favorite_list.
   */
  @NonNull
  public final LMViewPager favoritePager;

  @NonNull
  public final View separationView;

  @NonNull
  public final Toolbar toolbar;

  private ScreenProfileFavoriteListsBinding(@NonNull CoordinatorLayout rootView, @NonNull TabLayout favoriteListTabs, @NonNull LMViewPager favoritePager, @NonNull View separationView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.favoriteListTabs = favoriteListTabs;
    this.favoritePager = favoritePager;
    this.separationView = separationView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenProfileFavoriteListsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenProfileFavoriteListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attaching happens below. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_profile_favorite_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ScreenProfileFavoriteListsBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and lands on the throw, with id naming the lookup
    // that failed.
    missingId: {
      id = R.id.favorite_list_navigation;
      TabLayout favoriteListTabs = ViewBindings.findChildViewById(rootView, id);
      if (favoriteListTabs == null) {
        break missingId;
      }

      id = R.id.pager_favorite_list;
      LMViewPager favoritePager = ViewBindings.findChildViewById(rootView, id);
      if (favoritePager == null) {
        break missingId;
      }

      id = R.id.separation_view;
      View separationView = ViewBindings.findChildViewById(rootView, id);
      if (separationView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new ScreenProfileFavoriteListsBinding((CoordinatorLayout) rootView, favoriteListTabs, favoritePager, separationView, toolbar);
    }
    // For example, a layout that lacks separation_view breaks at the third check, and the message
    // carries the full resource name of R.id.separation_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
